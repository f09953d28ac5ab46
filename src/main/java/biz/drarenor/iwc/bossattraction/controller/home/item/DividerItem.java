/*
 * Home list entry that carries no data and reports view type 1.
 */
package biz.drarenor.iwc.bossattraction.controller.home.item;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class DividerItem implements ItemInfo {
    @Override
    public int getItemViewType() {
        return 1;
    }
}
