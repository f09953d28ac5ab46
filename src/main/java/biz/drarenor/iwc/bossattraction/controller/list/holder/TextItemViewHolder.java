/*
 * Holder for plain text rows, view type 1 in ChoiceListAdapter, showing only the item's title and
 * setting no listeners.
 */
package biz.drarenor.iwc.bossattraction.controller.list.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.list.model.TextItemInfo;
import biz.drarenor.iwc.bossattraction.controller.list.views.ListItemSmallViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class TextItemViewHolder extends BaseViewHolder<TextItemInfo> {

    private ListItemSmallViews views;

    public TextItemViewHolder(View itemView) {
        super(itemView);
        this.views = new ListItemSmallViews(itemView);
    }

    @Override
    public void bindInfo(final TextItemInfo item) {
        this.views.titleTextView.setText(item.getTitle());
    }
}
