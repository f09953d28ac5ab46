/*
 * Wraps a class given at construction and returns it unchanged as the item class.
 */
package biz.drarenor.iwc.bossattraction.v3.item;

import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

public class ClassItem implements ItemInfo {
    private Class<?> type;

    public ClassItem(Class<?> itemClass) {
        type = itemClass;
    }

    @Override
    public Class<?> getItemClass() {
        return type;
    }
}
