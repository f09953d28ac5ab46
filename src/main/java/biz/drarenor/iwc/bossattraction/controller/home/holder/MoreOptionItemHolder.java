/*
 * Looks up the icon and name views of a menu option row once and exposes them as public fields for
 * MoreOptionViewHolder to fill.
 */
package biz.drarenor.iwc.bossattraction.controller.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class MoreOptionItemHolder {
    public ImageView iconView;
    public TextView nameView;

    public MoreOptionItemHolder(View view) {
        bindViews(view);
    }

    private void bindViews(View view) {
        iconView = (ImageView) view.findViewById(R.id.moreOptionItem_iconImageView);
        nameView = (TextView) view.findViewById(R.id.moreOptionItem_nameTextView);
    }
}
