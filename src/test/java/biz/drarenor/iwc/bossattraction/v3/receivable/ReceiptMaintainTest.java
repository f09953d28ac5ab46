/*
 * Drives receipt maintenance's day list and day editor against a stub server, reading results only
 * from views the list has laid out. Each test starts its own stub server and points the app's
 * endpoints at it before signing in. It then opens the day list and waits for rows before acting,
 * and closes the home and server afterwards. Waits poll with await until the screen reaches the
 * expected state, rather than asserting at once.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable;

import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.current;
import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.texts;
import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/**
 * Receipt maintenance's Actual amount page (DailyReceiptFragment) and its day editor
 * (ReceiptValueFragment): an empty value asks for the receipt, and a value saved for a day that
 * has one replaces it; a month without receipts lists each of its days.
 */
@RunWith(AppTestRunner.class)
public class ReceiptMaintainTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        // Requests go to this stub, so it must be set before SignedInHome.open in each test.
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        SignedInHome.close();
        server.stop();
    }

    /** The values the list shows for the day. */
    private static List<String> valuesOf(ReceiptValueFragment.DailyReceiptFragment days, String day) {
        // Only rows currently attached to the RecyclerView are read, so off-screen days are not
        // included.
        List<String> values = new ArrayList<>();
        RecyclerView list = days.getView().findViewById(R.id.actualValueList_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView dayText = list.getChildAt(i).findViewById(R.id.maintainDailyActualValue_dayTextView);
            // Rows without a day text are skipped, and a day matching several rows yields several
            // values.
            if (dayText != null && day.equals(dayText.getText().toString())) {
                values.add(((TextView) list.getChildAt(i).findViewById(R.id.maintainDailyActualValue_valueTextView)).getText().toString());
            }
        }
        return values;
    }

    @Test
    public void anEmptyValueAsksForTheReceiptAndASavedOneReplacesTheDays() throws Exception {
        HomeActivity home = SignedInHome.open();
        ReceiptValueFragment.DailyReceiptFragment days = SignedInHome.show(home, ReceiptValueFragment.DailyReceiptFragment.newInstance());
        RecyclerView list = days.getView().findViewById(R.id.actualValueList_recyclerView);
        // More than one row means the month's data has arrived.
        await(() -> list.getChildCount() > 1);
        View first = list.getChildAt(0);
        String day = ((TextView) first.findViewById(R.id.maintainDailyActualValue_dayTextView)).getText().toString();
        first.performClick();
        await(() -> current(home) instanceof ReceiptValueFragment && current(home).getView() != null);

        EditText value = current(home).getView().findViewById(R.id.internalMaintainValueOnly_valueEditText);
        // With the value empty, saving keeps the editor open and shows a dialog asking for the
        // receipt.
        value.setText("");
        shadowOf(home).clickMenuItem(R.id.action_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(
                home.getString(R.string.error_require_fill_all_xx_field, home.getString(R.string.receipt))));
        // The dialog is dismissed so the next save's result is not hidden behind it.
        dialog.dismiss();

        value.setText("250000");
        shadowOf(home).clickMenuItem(R.id.action_save);
        // Back on the same list instance, exactly one row for the day must show 250 for the
        // entered 250000, which proves the value replaced the day's row instead of adding one.
        await(() -> current(home) == days && days.getView() != null && List.of("250").equals(valuesOf(days, day)));
    }

    @Test
    public void thisMonthOfAnEarlierYearWithoutReceiptsListsAllItsDays() throws Exception {
        HomeActivity home = SignedInHome.open();
        ReceiptValueFragment.DailyReceiptFragment days = SignedInHome.show(home, ReceiptValueFragment.DailyReceiptFragment.newInstance());
        RecyclerView list = days.getView().findViewById(R.id.actualValueList_recyclerView);
        // The first month is loaded before another is picked.
        await(() -> list.getChildCount() > 1);

        // The data file's figures start in 2025, so this month of 2024 has no receipts.
        Calendar month = Calendar.getInstance();
        // Day 1 is set so that getActualMaximum counts the days of this month in 2024; for
        // February that gives 29.
        month.set(2024, month.get(Calendar.MONTH), 1);
        SignedInHome.pickMonth(days.getView(), 2024, month.get(Calendar.MONTH));
        String lastDay = String.valueOf(month.getActualMaximum(Calendar.DATE));
        // The month's last row shows a dash, meaning no receipt.
        await(() -> List.of("-").equals(valuesOf(days, lastDay)));
    }
}
