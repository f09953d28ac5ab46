/*
 * Alert dialog with a NumberPicker for choosing a year, reporting the value to a
 * YearSelectedListener only on confirm. By default the range runs from 2000 up to the device clock
 * year at construction. The setters move the range and update the picker at once. Wrapping stays
 * off until setWrapSelector turns it on.
 */
package biz.drarenor.iwc.core.ui.yearpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import biz.drarenor.iwc.core.R;

import java.util.Calendar;

public class YearPickerDialog extends AlertDialog {
    private NumberPicker yearPicker;
    private YearSelectedListener listener;

    /**
     * Read once at construction, so a dialog kept open past New Year keeps the older upper bound.
     */
    private int maxYear = Calendar.getInstance().get(Calendar.YEAR);
    private int minYear = 2000;

    /**
     * Field initializers run after super(context) returns, so this listener exists before
     * setupButtons hands it to setButton. A null listener from the constructor would throw here on
     * confirm.
     */
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == BUTTON_POSITIVE) {
                listener.onYearSelected(yearPicker.getValue());
            }
        }
    };

    public YearPickerDialog(Context context, YearSelectedListener listener) {
        super(context);
        setupDialog(context, listener);
    }

    private void setupDialog(Context context, YearSelectedListener listener) {
        View contentView = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.select_year_dialog,
                        null
                );

        // initViews binds yearPicker, so the setters work as soon as the constructor returns.
        initViews(context, contentView);
        setView(contentView);
        this.listener = listener;
    }

    private void initViews(Context context, View contentView) {
        setupButtons(context);
        bindYearPicker(contentView);
    }

    private void setupButtons(Context context) {
        setButton(BUTTON_POSITIVE, context.getString(R.string.confirm), buttonListener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), buttonListener);
    }

    private void bindYearPicker(View contentView) {
        yearPicker = (NumberPicker) contentView.findViewById(R.id.selectYearDialog_yearPicker);
        // Off by default, so scrolling stops at the minimum and maximum years.
        yearPicker.setWrapSelectorWheel(false);

        yearPicker.setMaxValue(maxYear);
        yearPicker.setMinValue(minYear);
    }

    public void setMaxYear(int year) {
        maxYear = year;
        yearPicker.setMaxValue(maxYear);
    }

    public void setMinYear(int year) {
        minYear = year;
        yearPicker.setMinValue(minYear);
    }

    public void setYear(int year) {
        // NumberPicker keeps the value inside the current range.
        yearPicker.setValue(year);
    }

    public void setWrapSelector(boolean wrap) {
        yearPicker.setWrapSelectorWheel(wrap);
    }
}
