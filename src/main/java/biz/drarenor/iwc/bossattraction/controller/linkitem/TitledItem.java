package biz.drarenor.iwc.bossattraction.controller.linkitem;

import biz.drarenor.iwc.bossattraction.controller.list.item.SelectableItemInfo;

/**
 * Add button row of the material list with its label; selected (edit mode) hides it.
 */
public class TitledItem extends SelectableItemInfo {

    /**
     * title is the button's label. The number must stay in step with the adapter's add-button
     * type.
     */
    public TitledItem(String title) {
        // MaterialListAdapter's add button type.
        super(title, 2);
    }
}
