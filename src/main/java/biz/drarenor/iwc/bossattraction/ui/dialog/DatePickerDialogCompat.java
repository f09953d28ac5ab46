/*
 * Alert dialog that wraps a DatePicker taken from an inflated layout, with Cancel and Confirm
 * buttons. The constructor inflates the layout, seeds the picker with the given date, then
 * installs the view and the buttons. Confirm hands the picker's current year, month and day to the
 * supplied OnDateSetListener. The setters adjust the picker after construction, and hideDayField
 * removes the day column so only month and year remain.
 */
package biz.drarenor.iwc.bossattraction.ui.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import biz.drarenor.iwc.bossattraction.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogCompat extends AlertDialog {

    private DatePickerDialog.OnDateSetListener dateSetListener;
    private DatePicker datePicker;
    private Context context;

    public DatePickerDialogCompat(Context context, DatePickerDialog.OnDateSetListener dateSetListener, int year, int month, int day) {
        super(context);

        this.context = context;
        this.dateSetListener = dateSetListener;

        // Inflated without a parent, since AlertDialog attaches the view itself through setView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_datepicker_layout, null, false);

        bindDatePicker(contentView, year, month, day);

        setView(contentView);
        setTitle("");
        setupButtons();
    }

    private void bindDatePicker(View contentView, int year, int month, int day) {
        datePicker = (DatePicker) contentView.findViewById(R.id.dialog_datePicker_datePicker);
        // month follows the DatePicker convention and is zero-based, so 0 is January.
        datePicker.updateDate(year, month, day);
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        // Calendar.MONTH is also zero-based, so it passes straight to updateDate without
        // adjustment.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setMaxDate(long millisecond) {
        datePicker.setMaxDate(millisecond);
    }

    public void setMinDate(long millisecond) {
        datePicker.setMinDate(millisecond);
    }

    private void setupButtons() {
        setButton(BUTTON_NEGATIVE, context.getString(R.string.dialog_button_cancel), new OnClickListener() {

            // Cancel adds nothing beyond the dismissal AlertDialog performs after a button click.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_button_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the values at click time, so any change the user made in the picker since
                // construction is passed on.
                dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        });
    }

    // Hides the day column; older platforms need reflection for this
    public void hideDayField() {
        if(Build.VERSION.SDK_INT >= 21) {
            // Looks up the framework's id for the day spinner; getIdentifier returns 0 when no
            // such resource exists, and the picker is then left unchanged.
            int day = Resources.getSystem().getIdentifier("day", "id", "android");
            if (day == 0) {
                return;
            }
            View dayPicker = datePicker.findViewById(day);
            // A null lookup leaves the picker untouched.
            if (dayPicker != null) {
                dayPicker.setVisibility(View.GONE);
            }
        }
        else {
            Field[] fields = datePicker.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Matches either field name, so that whichever one this platform's DatePicker
                // declares gets hidden.
                if (field.getName().equals("mDayPicker") || field.getName().equals("mDaySpinner")) {
                    field.setAccessible(true);
                    Object dayPicker = null;
                    try {
                        dayPicker = field.get(datePicker);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    ((View) dayPicker).setVisibility(View.GONE);
                }
            }
        }
    }
}
