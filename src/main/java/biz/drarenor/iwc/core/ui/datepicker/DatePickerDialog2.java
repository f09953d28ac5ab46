/*
 * Alert dialog wrapping a DatePicker inflated from a layout and started at a given Calendar date.
 * Confirm reads the year, month and day from the picker and hands them to the DatePickerCallback.
 * Cancel calls its onCancel and then cancels the dialog. Months use the zero-based numbering of
 * Calendar, so January is 0. The shown date is carried across state saving through three bundle
 * keys.
 */
package biz.drarenor.iwc.core.ui.datepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import biz.drarenor.iwc.core.R;

import java.util.Calendar;

/**
 * Date picker dialog that reports the picked date to its callback only on confirm.
 */
public class DatePickerDialog2 extends AlertDialog implements DatePicker.OnDateChangedListener {


    private DatePicker datePicker;
    private DatePickerCallback callback;

    /**
     * Order matters: createContentView assigns datePicker, so setView must run before initDate and
     * the button handlers touch the picker. A null callback is allowed and only silences reports.
     */
    public DatePickerDialog2(Context context, DatePickerCallback callback, Calendar calendar) {
        super(context);
        setView(createContentView());
        this.callback = callback;
        initDate(calendar);
        setupButtons();
    }

    /**
     * Registers this dialog as the change listener, so every date change reaches onDateChanged.
     */
    private void initDate(Calendar calendar) {
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                this);
    }

    private View createContentView() {
        View view = LayoutInflater
                .from(getContext())
                .inflate(R.layout.date_picker_dialog, null);
        datePicker = (DatePicker) view.findViewById(R.id.datePickerDialog_datePicker);
        return view;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Re-inits the picker at the date just chosen, which keeps this dialog registered as its
        // listener.
        datePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    private void setupButtons() {
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.confirm), buttonListener);
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel), buttonListener);
    }

    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Clearing focus first commits any value still being typed into the text
                    // fields of the picker, so the getters in notifyDateSet see it.
                    datePicker.clearFocus();
                    notifyDateSet();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // The callback hears of the cancel before cancel() closes the dialog and fires
                    // any cancel listener.
                    notifyCancelled();
                    cancel();
                    break;
            }
        }
    };

    private void notifyDateSet() {
        if (callback != null) {
            callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    private void notifyCancelled() {
        if (callback != null) {
            callback.onCancel();
        }
    }


    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        // Stores the shown date under "year", "month" and "day", the same keys
        // onRestoreInstanceState reads back.
        bundle.putInt("year", datePicker.getYear());
        bundle.putInt("month", datePicker.getMonth());
        bundle.putInt("day", datePicker.getDayOfMonth());

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // getInt yields 0 for any of these keys that is absent from the bundle.
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");

        datePicker.init(year, month, day, this);
    }

    /**
     * Receives the confirmed date with a zero-based month, or a cancel, both from button clicks on
     * the UI thread.
     */
    public interface DatePickerCallback {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);

        void onCancel();
    }

}
