/*
 * Starts a server whose demo group has finance month 6, signs in and shows the group-mode screen,
 * then drives its page navigation: the previous and next arrows and a tap on the title that opens
 * a month dialog. Each step is checked through the title text and which arrows are enabled. The
 * working-circle counts are removed after signing in, before any screen is shown.
 */
package biz.drarenor.iwc.bossattraction.v3.financialdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import stubserver.StubServer;

/**
 * The month arrows of the demo group's financial data (FinancialDataFragment in group mode): the
 * months from January 2013 up to the group's finance month (June of this year here).
 */
@RunWith(AppTestRunner.class)
public class FinancialDataMonthsTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        // Changes only the demo group's finance month in the server's data, before the server
        // starts.
        server = SignedInApp.startServer(data -> SignedInApp.demoGroup(data).addProperty("financeMonth", 6));
        SignedInApp.signIn();
        SessionManager.getInstance().removeCounts(SessionManager.SessionType.WorkingCircle);
    }

    @After
    public void stop() {
        SignedInApp.closeScreens();
        server.stop();
    }

    @Test
    public void groupMonthsStartAtTheFinanceMonthAndStepBack() throws Exception {
        FinancialDataFragment screen = FinancialDataFragment.newInstance(true);
        SignedInApp.show(screen);
        View root = screen.getView();
        TextView title = root.findViewById(R.id.pageNavigation_descriptionTextView);
        View next = root.findViewById(R.id.pageNavigation_nextImageView);
        View previous = root.findViewById(R.id.pageNavigation_previousImageView);
        // The year comes from the clock, as the asserted titles use this year's June.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(year + "年6月", title.getText().toString());
        assertFalse(next.isEnabled());
        assertTrue(previous.isEnabled());

        // Six steps back from June: May, April, March, February, January, then December of last
        // year.
        for (int i = 0; i < 6; i++) {
            previous.performClick();
        }
        assertEquals((year - 1) + "年12月", title.getText().toString());
        assertTrue(next.isEnabled());
        // One step on crosses back to January of this year.
        next.performClick();
        assertEquals(year + "年1月", title.getText().toString());

        // The month picker offers January 2013 to the finance month.
        title.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.findViewById(R.id.dialog_datePicker_datePicker);
        Calendar first = Calendar.getInstance();
        // getMinDate and getMaxDate give millisecond times, read back through Calendar to check
        // year and month.
        first.setTimeInMillis(picker.getMinDate());
        assertEquals(2013, first.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, first.get(Calendar.MONTH));
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(picker.getMaxDate());
        assertEquals(year, last.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, last.get(Calendar.MONTH));
        // Picks the first allowed month and confirms; idling the main looper lets the screen apply
        // the choice before the title and arrows are read.
        picker.updateDate(2013, Calendar.JANUARY, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2013年1月", title.getText().toString());
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());
    }
}
