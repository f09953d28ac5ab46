/*
 * Selectable list item keyed by an identifier, always passing the fixed value 12 upward.
 */
package biz.drarenor.iwc.bossattraction.v3.indicator.item;

import biz.drarenor.iwc.bossattraction.controller.list.item.SelectableItemInfo;

public class TabItem extends SelectableItemInfo {

    public TabItem(String identifier) {
        super(identifier, 12);
    }
}
