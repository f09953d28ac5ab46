/*
 * Row of view type 3 that records whether expired orders are shown, which ShowHideItemViewHolder
 * copies into its toggle.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist.item;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class ShowHideItem implements ItemInfo {

    private boolean expanded;

    public ShowHideItem(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }
}
