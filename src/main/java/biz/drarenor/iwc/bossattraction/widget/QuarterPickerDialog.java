/*
 * A fragment whose dialog picks a year and quarter between a lower and an upper bound. Each value
 * is stored as one int equal to the year times ten plus the quarter, so 2024 Q3 becomes 20243, and
 * every range check compares these ints. Every change passes through setSelectedYearMonth, which
 * clamps the value to the bounds and refreshes both NumberPickers; in the first and last years the
 * quarter wheel's range and wrapping are narrowed. Confirm and cancel report to an optional
 * listener.
 */
package biz.drarenor.iwc.bossattraction.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import biz.drarenor.iwc.bossattraction.DefaultFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.widget.quarterpicker.QuarterPickerHolder;
import biz.drarenor.iwc.core.util.ViewUtils;

/**
 * Use the {@link QuarterPickerDialog#newInstance()} factory method to
 * create an instance of this fragment.
 */
public class QuarterPickerDialog extends DefaultFragment {

    private OnQuarterSelectedListener listener;
    /**
     * 20001 decodes to the year 2000, quarter 1.
     */
    private int minYearMonth = 20001;
    /**
     * Defaults to the last quarter of the current year until a bound is set.
     */
    private int maxYearMonth = ViewUtils.getCurrentYear() * 10 + 4;
    private int selectedYearMonth;
    private QuarterPickerHolder pickerHolder;

    private String[] quarterLabels = new String[]{"Q1", "Q2", "Q3", "Q4"};

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment QuarterPickerDialog.
     */
    public static QuarterPickerDialog newInstance() {
        Bundle args = new Bundle();
        QuarterPickerDialog fragment = new QuarterPickerDialog();
        // The current month is turned into its quarter before it goes into the quarter digit.
        int currentQuarter = (ViewUtils.getCurrentMonth() - 1) / 3 + 1;
        // selectedYearMonth is still 0 at this point, so each bound setter clamps it up to the
        // lower bound before the pair setter replaces it. pickerHolder is null, so no picker is
        // touched yet.
        fragment.setMaxYearMonth(ViewUtils.getCurrentYear(), currentQuarter);
        fragment.setMinYearMonth(2000, 1);
        fragment.setSelectedYearMonthPair(ViewUtils.getCurrentYear(), currentQuarter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores the encoded ints so that a recreated dialog keeps its range and selection; the
        // keys match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            minYearMonth = savedInstanceState.getInt("minYearMonth", minYearMonth);
            maxYearMonth = savedInstanceState.getInt("maxYearMonth", maxYearMonth);
            selectedYearMonth = savedInstanceState.getInt("selectedYearMonth", selectedYearMonth);
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.quarter_picker, null);
        pickerHolder = new QuarterPickerHolder(view);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyConfirm();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyCancel();
                    }
                }).create();

        // The full range of 1 to 4 is set first, and updatePickers narrows it for the first and
        // last years.
        pickerHolder.quarterPicker.setMinValue(1);
        pickerHolder.quarterPicker.setMaxValue(4);
        pickerHolder.quarterPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Rolling from Q1 back to Q4 moves to the previous year, and rolling from Q4 to Q1
                // moves to the next. The year is set before the quarter, each step clamped: 20241
                // rolled to 4 becomes 20231, then 20234.
                if (oldVal == 1 && newVal == 4) {
                    setYear(getSelectedYear() - 1);
                } else if (oldVal == 4 && newVal == 1) {
                    setYear(getSelectedYear() + 1);
                }
                setQuarter(newVal);
                updatePickers();
            }
        });

        pickerHolder.yearPicker.setMinValue(getMinYear());
        pickerHolder.yearPicker.setMaxValue(getMaxYear());
        pickerHolder.yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The quarter is kept and the result clamped: with an upper bound of 20243, moving
                // 2023 Q4 to the year 2024 gives 20244, which is clamped to 20243.
                setYear(newVal);
                updatePickers();
            }
        });

        pickerHolder.yearPicker.setValue(getSelectedYear());
        pickerHolder.quarterPicker.setValue(getSelectedQuarter());
        updatePickers();

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("minYearMonth", minYearMonth);
        outState.putInt("maxYearMonth", maxYearMonth);
        outState.putInt("selectedYearMonth", selectedYearMonth);
    }

    /**
     * The second argument is the quarter digit and must be 1 to 4; setMaxYearMonth(2024, 12) would
     * store 20252, which reads back as 2025 Q2. The current selection is clamped again against the
     * new bound.
     */
    public void setMaxYearMonth(int year, int month) {
        this.maxYearMonth = year * 10 + month;
        setSelectedYearMonth(selectedYearMonth);
    }

    public void setMinYearMonth(int year, int month) {
        this.minYearMonth = year * 10 + month;
        setSelectedYearMonth(selectedYearMonth);
    }

    private int getMaxYear() {
        // Dividing by ten gives the year, and the remainder gives the quarter, here and in the
        // decoders that follow.
        return maxYearMonth / 10;
    }

    private int getMinYear() {
        return minYearMonth / 10;
    }

    private int getMaxQuarter() {
        return maxYearMonth % 10;
    }

    private int getMinQuarter() {
        return minYearMonth % 10;
    }

    private int getSelectedQuarter() {
        return selectedYearMonth % 10;
    }

    private int getSelectedYear() {
        return selectedYearMonth / 10;
    }

    private void setQuarter(int quarter) {
        setSelectedYearMonth(getSelectedYear() * 10 + quarter);
    }

    private void setYear(int year) {
        setSelectedYearMonth(year * 10 + getSelectedQuarter());
    }

    private void setSelectedYearMonth(int yearMonth) {
        // Comparing encoded ints gives the same order as comparing the year and then the quarter,
        // because the quarter is a single digit.
        if (yearMonth > maxYearMonth) {
            yearMonth = maxYearMonth;
        } else if (yearMonth < minYearMonth) {
            yearMonth = minYearMonth;
        }
        this.selectedYearMonth = yearMonth;
        updatePickers();
    }

    public void setSelectedYearMonthPair(int year, int month) {
        setSelectedYearMonth(year * 10 + month);
    }

    private void updatePickers() {
        // Before onCreateDialog runs there are no pickers, so only the stored value changes.
        if (pickerHolder == null) return;
        // In the last allowed year, the wheel ends at the last allowed quarter, so a bound of
        // 20243 gives 1 to 3; wrapping is off while that quarter is selected so the wheel cannot
        // roll past it.
        if (getSelectedYear() == getMaxYear()) {
            // Clearing the displayed labels makes the wheel show the raw quarter numbers across
            // its new range.
            pickerHolder.quarterPicker.setDisplayedValues(null);
            pickerHolder.quarterPicker.setMaxValue(getMaxQuarter());
            pickerHolder.quarterPicker.setMinValue(1);
            if (getSelectedQuarter() == getMaxQuarter()) {
                pickerHolder.quarterPicker.setWrapSelectorWheel(false);
            } else {
                pickerHolder.quarterPicker.setWrapSelectorWheel(true);
            }
        } else if (getSelectedYear() == getMinYear()) {
            pickerHolder.quarterPicker.setDisplayedValues(null);
            pickerHolder.quarterPicker.setMinValue(getMinQuarter());
            pickerHolder.quarterPicker.setMaxValue(4);
            if (getSelectedQuarter() == getMinQuarter()) {
                pickerHolder.quarterPicker.setWrapSelectorWheel(false);
            } else {
                pickerHolder.quarterPicker.setWrapSelectorWheel(true);
            }
        } else {
            // Every other year gets the full range with wrapping, so the roll between Q4 and Q1
            // can change the year.
            pickerHolder.quarterPicker.setDisplayedValues(null);
            pickerHolder.quarterPicker.setMinValue(1);
            pickerHolder.quarterPicker.setMaxValue(4);
            pickerHolder.quarterPicker.setWrapSelectorWheel(true);
        }
        pickerHolder.yearPicker.setWrapSelectorWheel(false);
        pickerHolder.yearPicker.setValue(getSelectedYear());
        pickerHolder.quarterPicker.setValue(getSelectedQuarter());
    }

    public void setListener(OnQuarterSelectedListener listener) {
        this.listener = listener;
    }

    public void notifyConfirm() {
        if (listener != null) {
            // Reports the decoded year and quarter of the clamped selection; with no listener set,
            // nothing happens.
            listener.onQuarterSelected(getSelectedYear(), getSelectedQuarter());
        }
    }

    public void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface OnQuarterSelectedListener {
        void onQuarterSelected(int year, int quarter);

        void onCancel();
    }
}
