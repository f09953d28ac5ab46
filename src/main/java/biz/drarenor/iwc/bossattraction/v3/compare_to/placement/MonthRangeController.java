/*
 * Month-by-month period controller that keeps the current month in a calendar, moves it within the
 * source's bounds and notifies the listener after each step or picker choice. Stepping also writes
 * the new year and month to SessionManager, which is where the constructor reads the starting
 * month from.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.placement;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.ui.dialog.DatePickerDialogCompat;
import biz.drarenor.iwc.core.util.ViewUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MonthRangeController extends CompareModel {
    /**
     * Month being shown; it is always day 1 at 01:01:00.000, so comparisons with the bounds depend
     * only on year and month.
     */
    private GregorianCalendar current;
    /**
     * Latest month that next can reach: hasNext turns false once current reaches it.
     */
    private GregorianCalendar minMonth;
    /**
     * Earliest month that previous can reach.
     */
    private GregorianCalendar maxMonth;
    private Context context;

    public MonthRangeController(Context context, MonthRangeSource source) {
        this.context = context;
        // The start month comes from the counts SessionManager keeps for WorkingCircle, with the
        // source's minimum year and month passed to those reads.
        current = buildCalendar(
                SessionManager.getInstance().getPrimaryCount(SessionManager.SessionType.WorkingCircle, source.minYear()),
                SessionManager.getInstance().getSecondaryCount(SessionManager.SessionType.WorkingCircle, source.minMonth()));
        minMonth = buildCalendar(source.minYear(), source.minMonth());
        maxMonth = buildCalendar(source.maxYear(), source.maxMonth());
    }

    @Override
    public void showPicker() {
        DatePickerDialogCompat dialog = new DatePickerDialogCompat(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is already 0-based and goes straight into Calendar.MONTH.
                setYearMonth(year, monthOfYear);
            }
        }, getYear(), getMonth() - 1, 1);
        // The picker limits follow the navigation bounds: maxMonth is the earliest selectable
        // month and minMonth the latest.
        dialog.setMinDate(maxMonth.getTimeInMillis());
        dialog.setMaxDate(minMonth.getTimeInMillis());
        dialog.hideDayField();

        dialog.show();
    }

    @Override
    public String getTitle() {
        // Year, the year text, the 1-based month, then the month text.
        return getYear() + context.getString(R.string.year) + getMonth() + context.getString(R.string.month);
    }

    private void shiftMonth(int amount) {
        // Day 1 never overflows, so adding months only moves year and month; month 12 plus 1 gives
        // month 1 of the next year.
        current.add(Calendar.MONTH, amount);
        // The new month is saved before the listener runs.
        SessionManager.getInstance().setCounts(SessionManager.SessionType.WorkingCircle, getYear(), getMonth());
        notifyChanged();
    }

    public void setYearMonth(int year, int monthOfYear) {
        // Unlike shiftMonth, this does not write the counts to SessionManager.
        current.set(Calendar.YEAR, year);
        current.set(Calendar.MONTH, monthOfYear);
        notifyChanged();
    }

    @Override
    public boolean hasNext() {
        return current.compareTo(minMonth) < 0;
    }

    @Override
    public void next() {
        shiftMonth(1);
    }

    @Override
    public boolean hasPrevious() {
        return current.compareTo(maxMonth) > 0;
    }

    @Override
    public void previous() {
        shiftMonth(-1);
    }

    @Override
    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    @Override
    public int getMonth() {
        // Calendar months are 0-based; 1 is added so callers see 1 to 12.
        return current.get(Calendar.MONTH) + 1;
    }

    public int getDaysInMonth() {
        // Only the month is passed, not the year.
        return ViewUtils.daysInMonth(getMonth());
    }

    public int currentYear() {
        return current.get(Calendar.YEAR);
    }

    public int currentMonth() {
        return current.get(Calendar.MONTH) + 1;
    }

    /**
     * Takes a 1-based month, so month 3 sets Calendar.MONTH to 2; the fixed day and time make
     * calendars for the same month compare as equal.
     */
    private GregorianCalendar buildCalendar(int year, int month) {
        GregorianCalendar c = new GregorianCalendar();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 1);
        c.set(Calendar.MINUTE, 1);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Navigation bounds for the controller, with months counted from 1.
     */
    public interface MonthRangeSource {
        int minYear();

        int minMonth();

        int maxYear();

        int maxMonth();
    }
}
