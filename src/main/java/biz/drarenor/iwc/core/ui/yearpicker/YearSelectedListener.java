/*
 * Callback receiving the year picked when a year dialog is confirmed.
 */
package biz.drarenor.iwc.core.ui.yearpicker;

public interface YearSelectedListener {
    void onYearSelected(final int currentYear);
}
