/*
 * Wraps a StockIndustry as a row of view type 0, named after the industry's name.
 */
package biz.drarenor.iwc.bossattraction.v3.section.model;

import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class ReportItem implements ItemInfo {

    private StockIndustry entry;

    public ReportItem(StockIndustry entry) {
        this.entry = entry;
    }

    public String getName() {
        // Reads through to the entry on every call, so a null entry throws NullPointerException
        // here.
        return entry.getStockIndustryName();
    }

    public StockIndustry getEntry() {
        return entry;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
