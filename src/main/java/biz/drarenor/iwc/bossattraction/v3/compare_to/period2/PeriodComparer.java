/*
 * A MonthPicker preset for comparing periods: the maximum comes from the given year and quarter,
 * the initial selection from the previous year with quarter plus one, and selections are never
 * saved.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.period2;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.v3.internaloperation.MonthPicker;

public class PeriodComparer extends MonthPicker {
    private int year;
    private int quarter;

    public PeriodComparer(Context context, int year, int quarter) {
        super(context, false);

        this.year = year;
        this.quarter = quarter;
    }

    @Override
    public void initCalendars() {
        super.initCalendars();
    }

    @Override
    protected void initMaxDate() {
        this.maxMonth = createCalendar(this.year, this.quarter);
    }

    @Override
    protected void initSelectedDate() {
        // For year 2016 and quarter 2 this asks for createCalendar(2015, 3).
        this.selectedMonth = createCalendar(this.year - 1, this.quarter + 1);
    }

    @Override
    protected void saveSelection() {
        // do nothing
    }
}
