/*
 * Drives a month-by-month navigation bar. The arrows step the held date one month, and tapping the
 * label opens a picker with the day field hidden. After each change the label and arrow states are
 * refreshed and the year and month are written to the session counts. A DataTimeChanged event is
 * then posted on the shared bus. The constructor only stores its arguments, so start must be
 * called before the bar shows a month or reacts to taps. Subclasses set the reachable range by
 * overriding the four bound methods.
 */
package biz.drarenor.iwc.bossattraction.v3.holder;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.ui.dialog.DatePickerDialogCompat;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;
import biz.drarenor.iwc.bossattraction.v3.event2.EventType;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Calendar;
import java.util.Date;

public class MonthNavigator {

    private Context context;
    private PageNavigationViews views;
    private Date date;
    /**
     * A single scratch calendar is shared by all methods, so each one first loads it with setTime
     * or set before reading.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Built on the first label tap and reused after that.
     */
    private DatePickerDialogCompat datePickerDialog;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all three views and dispatches on the tapped view's id.
            switch (v.getId()) {
                case R.id.pageNavigation_previousImageView:
                    previous();
                    break;

                case R.id.pageNavigation_descriptionTextView:
                    showDatePicker();
                    break;

                case R.id.pageNavigation_nextImageView:
                    next();
                    break;
            }
        }
    };

    public MonthNavigator(Context context, PageNavigationViews views, Date date) {
        this.views = views;
        this.date = date;
        this.context = context;
    }

    public void start() {
        this.setup();
    }

    private void setup() {
        this.views.previousImageView.setOnClickListener(clickListener);
        this.views.nextImageView.setOnClickListener(clickListener);
        this.views.descriptionTextView.setOnClickListener(clickListener);
        this.refresh(this.date);
    }

    private void refresh(Date date) {
        this.updateTitle(date);
        this.updateButtons(date);
    }

    private void updateTitle(Date date) {
        this.views.descriptionTextView.setText(DisplayFormat.formatYearMonth(
                date, context.getString(R.string.year), context.getString(R.string.month)));
    }

    private void updateButtons(Date date) {
        calendar.setTime(new Date());
        calendar.setTime(date);
        // Next is disabled only when both year and month are at or past the maximum: with a
        // maximum of month 5 in year Y, a shown month 5 of year Y fails both tests and disables
        // next, while month 4 leaves it enabled.
        if (calendar.get(Calendar.YEAR) >= this.getMaxYear() && calendar.get(Calendar.MONTH) >= this.getMaxMonth()) {
            this.views.nextImageView.setEnabled(false);
        } else {
            this.views.nextImageView.setEnabled(true);
        }
        // The mirrored test against the minimum: with minimum month 0, only January of a year at
        // or before the minimum year disables previous.
        if (calendar.get(Calendar.YEAR) <= this.getMinYear() && calendar.get(Calendar.MONTH) <= this.getMinMonth()) {
            this.views.previousImageView.setEnabled(false);
        } else {
            this.views.previousImageView.setEnabled(true);
        }
    }

    private void next() {
        this.shiftMonth(1);
    }

    private void previous() {
        this.shiftMonth(-1);
    }

    /**
     * calendar.add rolls over the year, so month 11 plus one gives month 0 of the next year. The
     * session counts are written before the event is posted, so receivers already see the new
     * month.
     */
    private void shiftMonth(int monthCount) {
        calendar.setTime(this.date);
        calendar.add(Calendar.MONTH, monthCount);
        this.date = calendar.getTime();
        this.refresh(this.date);
        this.reportWorkingCircle();
        this.notifyDateChanged();
    }

    private void showDatePicker() {
        this.openDatePicker(this.date);
    }

    private void openDatePicker(Date date) {
        // Loads the held date so that, on first use, the dialog opens on its year, month and day.
        this.calendar.setTime(date);
        if (this.datePickerDialog == null) {
            this.datePickerDialog = new DatePickerDialogCompat(context,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Compares the pick with the held date, so choosing another day in the
                            // same month changes nothing and posts no event.
                            calendar.setTime(MonthNavigator.this.date);
                            // if year and month are the same, ignore the date changed.
                            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == monthOfYear) {
                                return;
                            }
                            calendar.set(year, monthOfYear, dayOfMonth);
                            MonthNavigator.this.date = calendar.getTime();
                            refresh(MonthNavigator.this.date);
                            reportWorkingCircle();
                            notifyDateChanged();
                        }
                    },
                    this.calendar.get(Calendar.YEAR),
                    this.calendar.get(Calendar.MONTH),
                    this.calendar.get(Calendar.DATE));
            // Bounds are set only when the dialog is built, each on day 1 of the max or min month.
            calendar.set(this.getMaxYear(), this.getMaxMonth(), 1);
            this.datePickerDialog.setMaxDate(calendar.getTimeInMillis());
            calendar.set(this.getMinYear(), this.getMinMonth(), 1);
            this.datePickerDialog.setMinDate(calendar.getTimeInMillis());
            this.datePickerDialog.hideDayField();
        } else {
            // Later openings only move the existing dialog to the held date.
            this.datePickerDialog.setDate(date);
        }
        this.datePickerDialog.show();
    }

    private void notifyDateChanged() {
        HolderRegistry.getSharedHolder().post(new ValueHolder(EventType.DataTimeChanged));
    }

    private void reportWorkingCircle() {
        // Calendar months are zero-based, so one is added: month index 0 is stored as 1.
        calendar.setTime(date);
        SessionManager.getInstance().setCounts(SessionManager.SessionType.WorkingCircle,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Reloads the shared calendar from the current date before reading it, since opening the
     * picker leaves its bounds in the calendar.
     */
    public int getYear() {
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns the month as 1 to 12, the same form reportWorkingCircle stores.
     */
    public int getMonth() {
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;

    }


    /**
     * Default lower bound; subclasses override these bound methods to narrow or widen the range.
     */
    protected int getMinYear() {
        return 2013;
    }

    protected int getMinMonth() {
        return 0;
    }

    /**
     * The default upper bound is read from the clock on every call, so it follows the current
     * month.
     */
    protected int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    protected int getMaxMonth() {
        return Calendar.getInstance().get(Calendar.MONTH); // calendar month is zero based.

    }
}
