/*
 * Month picker for the Monitor session that stores its chosen year and month in SessionManager
 * under SessionType.Monitor. The superclass is built with false as its second argument, and these
 * overrides set the earliest month, save the selection and read back the saved year and month.
 */
package biz.drarenor.iwc.bossattraction.v3.color;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.MonthPicker;

public class MonitorPanel extends MonthPicker {

    public MonitorPanel(Context context) {
        super(context, false);
    }

    @Override
    protected void initMinDate() {
        // The earliest selectable month comes from createCalendar with year 2012 and month 1.
        minMonth = createCalendar(2012, 1);
    }

    @Override
    protected void saveSelection() {
        SessionManager.getInstance().setCounts(SessionManager.SessionType.Monitor,
                getYear(), getMonth());
    }

    @Override
    protected int resolveYear(int defaultValue) {
        // The year is read from the Monitor primary count, the slot saveSelection writes with
        // getYear(). defaultValue is passed through to SessionManager unchanged.
        return SessionManager.getInstance().getPrimaryCount(SessionManager.SessionType.Monitor, defaultValue);
    }

    @Override
    protected int resolveMonth(int defaultValue) {
        return SessionManager.getInstance().getSecondaryCount(SessionManager.SessionType.Monitor, defaultValue);
    }
}
