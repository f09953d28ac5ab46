/*
 * Holds a selected month between January 2013 and the current moment, which can be stepped back
 * and forth or chosen from a date dialog without a day field. The constructor fixes the minimum,
 * maximum and initial selection. Every change through next, previous or the dialog writes the year
 * and month back to SessionManager and then calls notifyChanged. Months are 1-based in getMonth
 * and createCalendar, while Calendar and the dialog use 0-based months.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.ui.dialog.DatePickerDialogCompat;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.CompareModel;

import java.util.Calendar;

public class MonthPicker extends CompareModel {

    protected Calendar selectedMonth, minMonth, maxMonth;
    protected Context context;

    public MonthPicker(Context context, boolean showYesterday) {
        this.context = context;
        this.useYesterday = showYesterday;
        initCalendars();
    }

    protected void initCalendars() {
        initMinDate();
        initMaxDate();
        initSelectedDate();
    }

    protected void initMinDate() {
        // First day of January 2013 at 01:01:00.000.
        minMonth = createCalendar(2013, 1);
    }

    protected void initMaxDate() {
        maxMonth = Calendar.getInstance();
    }

    protected void initSelectedDate() {
        Calendar now = Calendar.getInstance();
        // With showYesterday set, a run on the first day of a month defaults to the previous
        // month, e.g. on 1 March it picks February.
        if (useYesterday) {
            now.add(Calendar.DAY_OF_MONTH, -1);
        }

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;

        // The current year and month pass through SessionManager for the InternalOperation session
        // before the selection is built, so its results decide the starting month.
        selectedMonth = createCalendar(resolveYear(year), resolveMonth(month));
    }

    protected int resolveYear(int year) {
        return SessionManager.getInstance().getPrimaryCount(SessionManager.SessionType.InternalOperation, year);
    }

    protected int resolveMonth(int month) {
        return SessionManager.getInstance().getSecondaryCount(SessionManager.SessionType.InternalOperation, month);
    }

    /**
     * Pinning the day to 1 keeps setYearMonth from overflowing, since a day of 31 moved to
     * February would roll into March.
     */
    protected Calendar createCalendar(int year, int month1Based) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month1Based - 1);
        c.set(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 1);
        c.set(Calendar.MINUTE, 1);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Override
    public void showPicker() {
        DatePickerDialogCompat dialog = new DatePickerDialogCompat(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The dialog reports a 0-based month, which setYearMonth stores straight into
                // Calendar.MONTH; the initial month is likewise getMonth() minus one.
                setYearMonth(year, monthOfYear);
            }
        }, getYear(), getMonth() - 1, 1);

        dialog.setMinDate(getMinMillis());
        dialog.setMaxDate(getMaxMillis());

        dialog.hideDayField();

        dialog.show();
    }

    @Override
    public String getTitle() {
        // E.g. year 2020 and month 3 give 2020, the year label, 3, the month label.
        return getYear() + context.getString(R.string.year) + getMonth() + context.getString(R.string.month);
    }

    @Override
    public boolean hasNext() {
        return selectedMonth.get(Calendar.YEAR) < maxMonth.get(Calendar.YEAR) ||
                selectedMonth.get(Calendar.MONTH) < maxMonth.get(Calendar.MONTH);
    }

    @Override
    public boolean hasPrevious() {
        return selectedMonth.get(Calendar.YEAR) > minMonth.get(Calendar.YEAR) ||
                selectedMonth.get(Calendar.MONTH) > minMonth.get(Calendar.MONTH);
    }

    @Override
    public void next() {
        shiftMonth(1);
    }

    @Override
    public void previous() {
        shiftMonth(-1);
    }

    /**
     * Calendar.add carries across years, e.g. December 2020 plus one becomes January 2021.
     */
    protected void shiftMonth(int month) {
        selectedMonth.add(Calendar.MONTH, month);
        saveSelection();
        notifyChanged();
    }


    /**
     * Expects a 0-based month, unlike the 1-based value getMonth returns.
     */
    public void setYearMonth(int year, int month) {
        selectedMonth.set(Calendar.YEAR, year);
        selectedMonth.set(Calendar.MONTH, month);
        saveSelection();
        notifyChanged();
    }

    protected void saveSelection() {
        // Persists the year and the 1-based month under the InternalOperation session type, the
        // same type resolveYear and resolveMonth pass when building the initial selection.
        SessionManager.getInstance().setCounts(SessionManager.SessionType.InternalOperation, getYear(), getMonth());
    }

    @Override
    public int getYear() {
        return selectedMonth.get(Calendar.YEAR);
    }

    public int getMonthIndex() {
        return selectedMonth.get(Calendar.MONTH) + 1;
    }

    @Override
    public int getMonth() {
        return selectedMonth.get(Calendar.MONTH) + 1;
    }

    private long getMinMillis() {
        return minMonth.getTimeInMillis();
    }

    private long getMaxMillis() {
        return maxMonth.getTimeInMillis();
    }

    private boolean useYesterday;
}
