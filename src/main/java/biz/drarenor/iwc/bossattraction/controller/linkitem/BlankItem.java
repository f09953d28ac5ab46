package biz.drarenor.iwc.bossattraction.controller.linkitem;

import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * Header row of the material list; it carries no data.
 */
public class BlankItem implements ItemInfo {

    /**
     * Changing this number changes which row view the adapter builds for this item.
     */
    @Override
    public int getItemViewType() {
        // MaterialListAdapter's header type.
        return 0;
    }
}
