/*
 * A MonthPicker whose latest selectable month is a stored year and month, by default the current
 * ones. Its selected month is that year and month mapped through SessionManager's WorkingCircle
 * counts. setYearMonth2 replaces both values and rebuilds the calendars through the overrides
 * below.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.MonthPicker;
import biz.drarenor.iwc.core.util.ViewUtils;

public class WorkingCircleChart extends MonthPicker {

    private int year = ViewUtils.getCurrentYear();
    private int month = ViewUtils.getCurrentMonth();


    public WorkingCircleChart(Context context) {
        super(context,false);
    }

    /**
     * Fields are assigned before initCalendars so the overridden init methods read the new values.
     */
    public void setYearMonth2(int year, int month){
        this.year = year;
        this.month = month;
        initCalendars();
    }

    @Override
    protected void initMaxDate() {
        // The maximum uses the raw year and month, with no SessionManager mapping.
        maxMonth = createCalendar(this.year, this.month);
    }

    @Override
    protected void initSelectedDate() {
        selectedMonth = createCalendar(resolveYear(this.year), resolveMonth(this.month));
    }

    @Override
    protected int resolveYear(int year) {
        return SessionManager.getInstance().
                getPrimaryCount(SessionManager.SessionType.WorkingCircle,year);
    }

    @Override
    protected int resolveMonth(int month) {
        return SessionManager.getInstance()
                .getSecondaryCount(SessionManager.SessionType.WorkingCircle,month);
    }
}
