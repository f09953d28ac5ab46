/*
 * Holds a selected year and quarter within a fixed range and moves it one quarter at a time or
 * through a QuarterPickerDialog. Every value is packed as year * 10 + quarter, so plain integer
 * comparison orders quarters by time and each bounds check is a single comparison. Steps made with
 * next and previous are saved with SessionManager, and the constructor reads that saved pair back.
 * Next, previous and a dialog choice each update the selection before calling notifyChanged.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.placement;

import android.support.v4.app.FragmentManager;

import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.widget.QuarterPickerDialog;
import biz.drarenor.iwc.core.util.ViewUtils;

public class QuarterPicker extends CompareModel implements QuarterPickerDialog.OnQuarterSelectedListener {

    private FragmentManager fragmentManager;

    // 季度的編號規則為：年 * 10 + 季，例如 20151: 2015年第一季
    private int maxYearQuarter;
    private int minYearQuarter;

    private int selectedYearQuarter;


    public QuarterPicker(FragmentManager fragmentManager, QuarterRange quarterRange) {
        this.fragmentManager = fragmentManager;

        // 讀取已儲存的年度及季度
        int lastYear = SessionManager.getInstance().getPrimaryCount(SessionManager.SessionType.PublicCompany, quarterRange.getEndYear());
        int lastQuarter = SessionManager.getInstance().getSecondaryCount(SessionManager.SessionType.PublicCompany, quarterRange.getEndQuarter());

        // Example: a range ending 2016 Q2 gives 20162, which getMaxYear and getMaxQuarter split
        // back with / 10 and % 10.
        maxYearQuarter = quarterRange.getEndYear() * 10 + quarterRange.getEndQuarter();
        minYearQuarter = quarterRange.getStartYear() * 10 + quarterRange.getStartQuarter();
        selectedYearQuarter = lastYear * 10 + lastQuarter;
    }

    @Override
    public int getYear() {
        return selectedYearQuarter / 10;
    }

    @Override
    public int getQuarter() {
        return selectedYearQuarter % 10;
    }

    public int getQuarterNumber() {
        return ViewUtils.toQuarterNumber(getQuarter());
    }

    private int getMaxYear() {
        return maxYearQuarter / 10;
    }

    private int getMaxQuarter() {
        return maxYearQuarter % 10;
    }

    private int getMinYear() {
        return minYearQuarter / 10;
    }

    private int getMinQuarter() {
        return minYearQuarter % 10;

    }

    /**
     * Works on a zero-based quarter so that wrapping is modulo 4. From 2015 Q4 with +1, q goes
     * from 3 to 4, wraps to year 2016 and q 0, giving 2016 Q1. From 2015 Q1 with -1, q goes from 0
     * to -1 and becomes 3 in 2014, giving 2014 Q4.
     */
    private void moveQuarter(int quarters) {
        int y = getYear();
        int q = getQuarter() - 1;
        y += (quarters / 4);
        q += (quarters % 4);

        if (q > 3) {
            y++;
            q = (q % 4);
        } else if (q < 0) {
            y--;
            q = (q % 4 + 4);
        }
        q += 1;

        // The computed pair is saved first, then setQuarter limits the selection to the range.
        SessionManager.getInstance().setCounts(SessionManager.SessionType.PublicCompany, y, q);
        setQuarter(y, q);
    }

    private void setQuarter(int year, int quarter) {

        int target = year * 10 + quarter;

        // A target of 20163 against a maximum of 20161 becomes 20161; the lower bound works the
        // same way.
        if (target > maxYearQuarter) {
            target = maxYearQuarter;
        } else if (target < minYearQuarter) {
            target = minYearQuarter;
        }

        selectedYearQuarter = target;
    }


    @Override
    public String getTitle() {
        return getYear() + " Q" + getQuarter();
    }

    @Override
    public boolean hasNext() {
        return selectedYearQuarter < maxYearQuarter;
    }

    @Override
    public void next() {
        moveQuarter(1);
        notifyChanged();
    }

    @Override
    public boolean hasPrevious() {
        return selectedYearQuarter > minYearQuarter;
    }

    @Override
    public void previous() {
        moveQuarter(-1);
        notifyChanged();
    }

    @Override
    public void onQuarterSelected(int yyyy, int quarter) {
        setQuarter(yyyy, quarter);
        notifyChanged();
    }

    /**
     * Cancelling keeps the current selection.
     */
    @Override
    public void onCancel() {
    }

    /**
     * 開啟季度選單.
     */
    @Override
    public void showPicker() {
        // The dialog receives the same bounds and selection that this class enforces, and reports
        // back through onQuarterSelected.
        final QuarterPickerDialog qd = QuarterPickerDialog.newInstance();
        qd.setMaxYearMonth(getMaxYear(), getMaxQuarter());
        qd.setMinYearMonth(getMinYear(), getMinQuarter());
        qd.setSelectedYearMonthPair(getYear(), getQuarter());
        qd.setListener(this);
        qd.show(fragmentManager, "QuarterDialogFragment");
    }



    public interface QuarterRange {
        int getStartYear();

        int getStartQuarter();

        int getEndYear();

        int getEndQuarter();
    }
}
