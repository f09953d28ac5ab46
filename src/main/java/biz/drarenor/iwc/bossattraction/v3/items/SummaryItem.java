/*
 * Holds a summary string for a row of view type 0.
 */
package biz.drarenor.iwc.bossattraction.v3.items;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class SummaryItem implements ItemInfo {
    private String summary;

    public SummaryItem(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
