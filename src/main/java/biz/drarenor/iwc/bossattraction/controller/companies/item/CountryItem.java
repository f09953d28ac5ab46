/*
 * Row model for a region header carrying the region and its company count; view type 0 keeps it
 * apart from the more rows (1) and text rows (2).
 */
package biz.drarenor.iwc.bossattraction.controller.companies.item;

import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class CountryItem implements ItemInfo {
    private int count;
    private DataRegion country;

    public int getCount() {
        return count;
    }

    public DataRegion getCountry() {
        return country;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
