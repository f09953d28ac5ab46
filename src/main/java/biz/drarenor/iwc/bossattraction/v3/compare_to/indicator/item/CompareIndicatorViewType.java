package biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.item;

import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * Item for the add-buttons row of the compare list.
 */
public class CompareIndicatorViewType implements ItemInfo {
    // View type of the add-buttons row
    @Override
    public int getItemViewType() {
        // Must not match any other view type used by the same adapter.
        return 13;
    }
}
