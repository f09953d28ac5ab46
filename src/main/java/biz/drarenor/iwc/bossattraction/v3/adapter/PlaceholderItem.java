/*
 * Stateless list item that only reports the fixed view type 1.
 */
package biz.drarenor.iwc.bossattraction.v3.adapter;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class PlaceholderItem implements ItemInfo {

    @Override
    public int getItemViewType() {
        return 1;
    }
}
