/*
 * Holds a period row's title plus year and period strings. It renders the period label either as a
 * month with localized year and month words, or as a quarter.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.model;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class PeriodItem implements ItemInfo {

    private boolean monthly;
    private String title;
    private String year;
    private String period;

    public PeriodItem(String title, String year, String period, boolean monthly) {
        this.title = title;
        this.year = year;
        this.period = period;
        this.monthly = monthly;
    }

    private String formatMonthly(Context context) {
        return year + context.getString(R.string.year) + period +
                context.getString(R.string.month);
    }

    /**
     * Year Y with period 2 gives "Y-Q2", and the period is appended as given.
     */
    private String formatQuarter() {
        return year + "-Q" + period;
    }

    public String getTitle() {
        return title;
    }

    public String formatLabel(Context context) {
        return monthly ? formatMonthly(context) : formatQuarter();
    }

    @Override
    public int getItemViewType() {
        // Every period row reports view type 0.
        return 0;
    }

}
