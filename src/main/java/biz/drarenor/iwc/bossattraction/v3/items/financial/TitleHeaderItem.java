/*
 * Builds a header entry by passing the given name and the fixed value 12 to SelectableItemInfo.
 */
package biz.drarenor.iwc.bossattraction.v3.items.financial;

import biz.drarenor.iwc.bossattraction.controller.list.item.SelectableItemInfo;

public class TitleHeaderItem extends SelectableItemInfo {
    public TitleHeaderItem(String name) {
        super(name, 12);
    }
}
