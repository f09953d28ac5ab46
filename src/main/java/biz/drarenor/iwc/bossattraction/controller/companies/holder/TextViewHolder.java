/*
 * Binds a plain text row: the holder looks up its description widget once at creation, and each
 * bind copies the item's text into it.
 */
package biz.drarenor.iwc.bossattraction.controller.companies.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.companies.item.TextItem;
import biz.drarenor.iwc.bossattraction.controller.companies.view.SearchMoreViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class TextViewHolder extends BaseViewHolder<TextItem> {
    private SearchMoreViews views;

    public TextViewHolder(View itemView) {
        super(itemView);
        this.views = new SearchMoreViews(itemView);
    }

    @Override
    public void bindInfo(TextItem item) {
        views.description.setText(item.getText());
    }
}
