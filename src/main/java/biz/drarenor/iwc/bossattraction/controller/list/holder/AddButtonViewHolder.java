/*
 * Row holder that shows an item's title as an add button and hides the whole row once the item is
 * selected. Taps on the button go to onItemClick, which does nothing here and which subclasses can
 * override.
 */
package biz.drarenor.iwc.bossattraction.controller.list.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.list.views.AddButtonViews;
import biz.drarenor.iwc.bossattraction.controller.list.item.SelectableItemInfo;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class AddButtonViewHolder<infoClass extends SelectableItemInfo> extends BaseViewHolder<infoClass> {

    protected AddButtonViews views;
    /**
     * Last bound item, kept so that onItemClick can act on it.
     */
    protected infoClass info;

    public AddButtonViewHolder(View itemView) {
        super(itemView);
        this.views = new AddButtonViews(itemView);

        this.views.addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });
    }

    @Override
    public void bindInfo(infoClass info) {
        this.info = info;

        this.views.addTextView.setText(info.getTitle());

        // Visibility is set in both branches because a recycled holder keeps the previous item's
        // state.
        if (info.getSelected()) {
            views.rootLayout.setVisibility(View.GONE);
        } else {
            views.rootLayout.setVisibility(View.VISIBLE);
        }
    }



    protected void onItemClick(View v) {}


}
