/*
 * Base model for a four-column detail row. It returns "-" for all four values and uses view type
 * 4. SnapshotTextModel overrides the values.
 */
package biz.drarenor.iwc.bossattraction.v3.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class DashModel implements ItemInfo {

    public String getFirstValue() {
        return "-";
    }

    public String getSecondValue() {
        return "-";
    }

    public String getThirdValue() {
        return "-";
    }

    public String getFourthValue() {
        return "-";
    }

    @Override
    public int getItemViewType() {
        return 4;
    }
}
