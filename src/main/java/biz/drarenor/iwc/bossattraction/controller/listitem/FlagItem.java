/*
 * List entry holding a single on/off flag, fixed at construction and rendered as view type 6.
 */
package biz.drarenor.iwc.bossattraction.controller.listitem;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class FlagItem implements ItemInfo{
    private boolean enabled;

    public FlagItem(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getItemViewType() {
        return 6;
    }
}
