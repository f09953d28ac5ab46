/*
 * Placeholder list entry with no data; it only reports view type 3.
 */
package biz.drarenor.iwc.bossattraction.controller.listitem;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class EmptyItem implements ItemInfo{

    @Override
    public int getItemViewType() {
        return 3;
    }
}
