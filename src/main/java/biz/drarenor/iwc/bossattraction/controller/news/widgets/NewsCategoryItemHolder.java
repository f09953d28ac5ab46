/*
 * Looks up the icon and name views of a category row. The category, custom category and selectable
 * category holders share it.
 */
package biz.drarenor.iwc.bossattraction.controller.news.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class NewsCategoryItemHolder {

    public ImageView iconImageView;
    public TextView nameTextView;

    public NewsCategoryItemHolder(View view) {
        bindViews(view);
    }

    private void bindViews(View view) {
        iconImageView = (ImageView) view.findViewById(R.id.newsCategoryItem_iconImageView);
        nameTextView = (TextView) view.findViewById(R.id.newsCategoryItem_nameTextView);
    }
}
