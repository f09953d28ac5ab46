/*
 * Drives each picker through its arrows, its direct setters and, for quarters, its dialog. Each
 * test asserts the title, the year, month or quarter, the hasNext/hasPrevious bounds and how often
 * the shared listener fired. The counter field is the listener for every picker, so changes counts
 * the period changes a test triggers. Later assertions show a newly built picker opening at the
 * last stepped period, so the kept counts are cleared before each test.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.NumberPicker;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareByCompany;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.compare_to.period2.PeriodComparer;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.MonthPicker;
import biz.drarenor.iwc.bossattraction.widget.quarterpicker.QuarterPickerHolder;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Calendar;

/**
 * The period pickers that the v3 compare screens step through: QuarterPicker (public companies, with
 * its QuarterPickerDialog), MonthRangeController (a group's months on the industry placement),
 * MonthPicker and PeriodComparer (internal operation and the subject period compare).
 */
@RunWith(AppTestRunner.class)
public class PeriodPickersTest {

    /**
     * Listener calls seen in the current test; reset to zero before each one.
     */
    private int changes;
    private final CompareModel.CompareListener counter = () -> changes++;

    @Before
    public void clearStoredPeriods() {
        // A picker built after another one was stepped opens at that stepped period, so every
        // type's kept counts are removed and each test starts from its range's end.
        for (SessionManager.SessionType type : SessionManager.SessionType.values()) {
            SessionManager.getInstance().removeCounts(type);
        }
        changes = 0;
    }

    /**
     * Fixed bounds for a QuarterPicker; with nothing kept, a new picker opens at the end bound, as
     * the first test's 2026 Q3 shows.
     */
    private static QuarterPicker.QuarterRange range(int startYear, int startQuarter, int endYear, int endQuarter) {
        return new QuarterPicker.QuarterRange() {
            @Override public int getStartYear() { return startYear; }
            @Override public int getStartQuarter() { return startQuarter; }
            @Override public int getEndYear() { return endYear; }
            @Override public int getEndQuarter() { return endQuarter; }
        };
    }

    @Test
    public void quarterPickerStepsAcrossYearsWithinThePublishedRange() {
        // No fragment manager is passed because this test never opens the dialog.
        QuarterPicker picker = new QuarterPicker(null, range(2014, 1, 2026, 3));
        picker.setListener(counter);
        assertEquals("2026 Q3", picker.getTitle());
        assertFalse(picker.hasNext());
        assertTrue(picker.hasPrevious());

        // Three steps back from 2026 Q3: Q2, Q1, then across the year to 2025 Q4, each firing the
        // listener once.
        picker.previous();
        picker.previous();
        picker.previous();
        assertEquals("2025 Q4", picker.getTitle());
        assertEquals(2025, picker.getYear());
        assertEquals(4, picker.getQuarter());
        assertEquals(3, changes);
        picker.next();
        assertEquals("2026 Q1", picker.getTitle());

        // The stepped quarter is kept for the next screen that opens a picker.
        assertEquals("2026 Q1", new QuarterPicker(null, range(2014, 1, 2026, 3)).getTitle());

        // A choice from the dialog outside the range lands on the nearest bound.
        picker.onQuarterSelected(2030, 2);
        // 2030 Q2 lies past the end bound, so the title holds 2026 Q3 and no next step is left.
        assertEquals("2026 Q3", picker.getTitle());
        assertFalse(picker.hasNext());
        // 2013 Q4 lies before 2014 Q1, so the picker sits on the start bound with only a next step
        // left.
        picker.onQuarterSelected(2013, 4);
        assertEquals("2014 Q1", picker.getTitle());
        assertFalse(picker.hasPrevious());
        assertTrue(picker.hasNext());
    }

    @Test
    public void quarterDialogKeepsToTheRangeRollsTheYearAndReportsTheChoice() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A real activity's fragment manager lets showPicker add the dialog fragment; idling the
        // main looper then runs that pending transaction.
        QuarterPicker picker = new QuarterPicker(activity.getSupportFragmentManager(), range(2014, 2, 2026, 2));
        picker.setListener(counter);
        picker.showPicker();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("QuarterDialogFragment");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        QuarterPickerHolder holder = new QuarterPickerHolder(dialog.getWindow().getDecorView());
        NumberPicker years = holder.yearPicker;
        NumberPicker quarters = holder.quarterPicker;
        assertEquals(2014, years.getMinValue());
        assertEquals(2026, years.getMaxValue());
        assertEquals(2026, years.getValue());
        assertEquals(2, quarters.getValue());
        // The last published year offers only its published quarters.
        assertEquals(1, quarters.getMinValue());
        assertEquals(2, quarters.getMaxValue());

        // The user turns the year back: all four quarters are offered.
        years.setValue(2025);
        // NumberPicker.setValue does not call the value-change listener, so the test calls it by
        // hand with the old and new year, as a user's turn would.
        shadowOf(years).getOnValueChangeListener().onValueChange(years, 2026, 2025);
        assertEquals(4, quarters.getMaxValue());
        // Turning the quarter wheel on from Q4 to Q1 moves into the next year.
        turn(quarters, 2, 3);
        turn(quarters, 3, 4);
        turn(quarters, 4, 1);
        assertEquals(2026, years.getValue());
        assertEquals(1, quarters.getValue());
        assertEquals(2, quarters.getMaxValue());
        // And back from Q1 to Q4 into the year before.
        turn(quarters, 1, 4);
        assertEquals(2025, years.getValue());
        assertEquals(4, quarters.getValue());
        // The first year starts at its first quarter.
        years.setValue(2014);
        shadowOf(years).getOnValueChangeListener().onValueChange(years, 2025, 2014);
        // With the year at 2014 the minimum rises to Q2, the start bound, while the chosen Q4 is
        // kept.
        assertEquals(2, quarters.getMinValue());
        assertEquals(4, quarters.getValue());

        // Only confirming the dialog reports a choice: the wheel turns above left the count at
        // zero, so it ends at one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2014 Q4", picker.getTitle());
        assertEquals(1, changes);
    }

    private static void turn(NumberPicker picker, int from, int to) {
        picker.setValue(to);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, from, to);
    }

    @Test
    public void companyMonthRangeRunsFrom2014UpToTheFinanceMonth() {
        // Finance month February 2026 is the last month the controller offers.
        GroupEntity group = new GroupEntity();
        group.setFinanceYear(2026);
        group.setFinanceMonth(2);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MonthRangeController months = new MonthRangeController(activity, new IndustryCompareByCompany(group));
        months.setListener(counter);

        assertEquals("2026年2月", months.getTitle());
        assertEquals(1, months.getQuarter());
        assertFalse(months.hasNext());
        assertTrue(months.hasPrevious());
        // Two steps back: January 2026, then across the year to December 2025, the fourth quarter,
        // with two listener calls.
        months.previous();
        months.previous();
        assertEquals(2025, months.getYear());
        assertEquals(12, months.getMonth());
        assertEquals(4, months.getQuarter());
        assertTrue(months.hasNext());
        assertEquals(2, changes);
        // Arrow steps are kept for the next screen.
        assertEquals("2025年12月", new MonthRangeController(activity, new IndustryCompareByCompany(group)).getTitle());

        // The date picker hands a 0-based month.
        months.setYearMonth(2014, 0);
        // Month 0 from the date picker shows as January; January 2014 is the first month, so only
        // a next step is left.
        assertEquals("2014年1月", months.getTitle());
        assertFalse(months.hasPrevious());
        assertTrue(months.hasNext());
    }

    @Test
    public void monthPickersStopAtTheirFirstAndLastMonth() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A new MonthPicker opens on the current month, which is its last.
        MonthPicker internal = new MonthPicker(activity, false);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), internal.getYear());
        assertEquals(now.get(Calendar.MONTH) + 1, internal.getMonth());
        assertFalse(internal.hasNext());
        assertTrue(internal.hasPrevious());
        // setYearMonth takes a 0-based month, so 1 is February 2013; one step back reaches January
        // 2013, the first month.
        internal.setYearMonth(2013, 1);
        internal.previous();
        assertEquals("2013年1月", internal.getTitle());
        assertFalse(internal.hasPrevious());
        // 11 is December of last year; the next step rolls into January of this year, which
        // getMonth reports 1-based.
        internal.setYearMonth(now.get(Calendar.YEAR) - 1, 11);
        assertTrue(internal.hasNext());
        internal.next();
        assertEquals(now.get(Calendar.YEAR), internal.getYear());
        assertEquals(1, internal.getMonth());

        // The subject period compare (finance month January 2026): the twelve months from
        // January 2025 to December 2025.
        PeriodComparer window = new PeriodComparer(activity, 2026, 1 - 1);
        window.initCalendars();
        assertEquals("2025年1月", window.getTitle());
        assertTrue(window.hasNext());
        // Eleven steps from January 2025 reach December 2025, the window's last month.
        for (int i = 0; i < 11; i++) {
            window.next();
        }
        assertEquals("2025年12月", window.getTitle());
        assertFalse(window.hasNext());
    }
}
