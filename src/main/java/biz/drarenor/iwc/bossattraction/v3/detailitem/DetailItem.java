/*
 * Base for rows in a detail list, where each row gives a label, a raw value and a display value,
 * and reports view type 0.
 */
package biz.drarenor.iwc.bossattraction.v3.detailitem;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public abstract class DetailItem implements ItemInfo{
    @Override
    public int getItemViewType() {
        return 0;
    }

    public abstract boolean isExpandable();

    public abstract String getValue();

    public abstract String getRawValue();

    public abstract String getFormattedValue();
}
