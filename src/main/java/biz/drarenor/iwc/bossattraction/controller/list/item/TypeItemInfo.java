/*
 * Item that carries only a view type, for rows whose holder needs no data.
 */
package biz.drarenor.iwc.bossattraction.controller.list.item;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class TypeItemInfo implements ItemInfo {

    int viewType;
    public TypeItemInfo(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
