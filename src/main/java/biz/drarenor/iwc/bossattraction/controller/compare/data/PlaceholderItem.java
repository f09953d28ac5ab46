/*
 * Empty row item with no data whose only role is to report view type 3.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.data;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class PlaceholderItem implements ItemInfo {
    @Override
    public int getItemViewType() {
        return 3;
    }
}
