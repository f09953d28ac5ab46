/*
 * Home list entry that carries no data and reports view type 2.
 */
package biz.drarenor.iwc.bossattraction.controller.home.item;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class SpacerItem implements ItemInfo {
    @Override
    public int getItemViewType() {
        return 2;
    }
}
