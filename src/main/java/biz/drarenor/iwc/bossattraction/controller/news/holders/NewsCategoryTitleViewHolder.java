/*
 * Title row that sets its text and hides the text view when the item is not visible.
 */
package biz.drarenor.iwc.bossattraction.controller.news.holders;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.items.TextItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class NewsCategoryTitleViewHolder extends BaseViewHolder<TextItem> {

    private TextView titleTextView;

    public NewsCategoryTitleViewHolder(View view) {
        super(view);
        titleTextView = (TextView) view.findViewById(R.id.newsCategoryTitleItem_titleTextView);
    }

    @Override
    public void bindInfo(TextItem item) {
        titleTextView.setText(item.getText());

        // Both branches set visibility because recycled holders may keep an earlier state. GONE
        // also removes the space the text view takes in the layout.
        if(item.isVisible())
            titleTextView.setVisibility(View.VISIBLE);
        else
            titleTextView.setVisibility(View.GONE);
    }
}
