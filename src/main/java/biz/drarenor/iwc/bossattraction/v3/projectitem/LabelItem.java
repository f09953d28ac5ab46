/*
 * SelectableItemInfo row built from a name and the fixed code 3, which also stores a label string.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import biz.drarenor.iwc.bossattraction.controller.list.item.SelectableItemInfo;

public class LabelItem extends SelectableItemInfo {
    private String label;

    public LabelItem(String name, String label) {
        super(name, 3);
        this.label = label;
    }
}
