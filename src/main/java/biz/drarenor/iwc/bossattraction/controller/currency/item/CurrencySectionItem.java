/*
 * Section header item in the currency list, a selectable item built from its title with the
 * constant 1 passed to the base constructor.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.item;

import biz.drarenor.iwc.bossattraction.controller.list.item.SelectableItemInfo;

public class CurrencySectionItem extends SelectableItemInfo {

    public CurrencySectionItem(String title) {
        super(title, 1);
    }
}
