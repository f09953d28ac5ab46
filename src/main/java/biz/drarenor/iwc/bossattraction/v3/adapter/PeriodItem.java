/*
 * Wraps one period row for a list adapter: a title, a raw date and a unit, formatted on demand
 * through DisplayFormat, plus a mutable expanded flag and an attached PeriodDetail. The reported
 * view type starts at 2 and can be changed with setViewType.
 */
package biz.drarenor.iwc.bossattraction.v3.adapter;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.PeriodDetail;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class PeriodItem implements ItemInfo {
    private String title;
    private String date;
    private String unit;

    private int viewType;
    private boolean expanded;

    /**
     * Stays null until setDetail is called, and getDetail returns it as is.
     */
    private PeriodDetail detail;

    public PeriodItem(String title, String date, String unit) {
        this.viewType = 2;
        this.expanded = false;
        this.title = title;
        this.date = date;
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public String getFormattedDate() {
        // Formats on every call rather than caching, so each bind reformats the stored date
        // string.
        return DisplayFormat.formatAutoUnitString(date);
    }

    public String getUnit() {
        return unit;
    }

    public String getFormattedPeriod() {
        // Built from the date together with the unit; the title plays no part.
        return DisplayFormat.formatRatioPercent(date, unit);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public PeriodDetail getDetail() {
        return detail;
    }

    public void setDetail(PeriodDetail detail) {
        this.detail = detail;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
