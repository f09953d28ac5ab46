package biz.drarenor.iwc.bossattraction.v3.comparePeriods;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;
import biz.drarenor.iwc.bossattraction.v3.compare.ShipmentComparePeriodFragment;
import biz.drarenor.iwc.bossattraction.v3.store.StoreFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The compare-periods screens (this year's months against last year's) of the shipment section
 * (ProfitComparePresenter) and of the stores (StoreComparePresenter), signed in to the demo group,
 * with figures from the stand-in server: last year from January, this year up to today.
 */
@RunWith(AppTestRunner.class)
public class ComparePeriodsTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        // The series start at last January, so each test reads relative to the current year and
        // keeps working as the calendar moves on.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        server = SignedInApp.startServer(data -> {
            // With firstMonth at last January, index 0 of each series is last January and index 12
            // is this January.
            data.addProperty("firstMonth", lastYear + "-01");
            JsonObject figures = SignedInApp.demoGroup(data).getAsJsonObject("figures");
            // Revenue: last January nothing (a zero base), this January 120,000.
            figures.add("revenue", series(0, 120000));
            // Stores: last January 200,000, this January nothing.
            figures.add("store", series(200000, 0));
        });
        AppManager.getSettingsModule().setCombinedOperationCurrency("");
        SignedInApp.signIn();
    }

    @After
    public void stop() {
        SignedInApp.closeScreens();
        server.stop();
    }

    /** Two years of months; January of each as given, the other months 100,000. */
    private static JsonArray series(double lastJanuary, double thisJanuary) {
        JsonArray months = new JsonArray();
        for (int i = 0; i < 24; i++) {
            // Index 0 is last January and index 12 is this January. Every other month is 100,000,
            // so only January carries the case under test.
            months.add(i == 0 ? lastJanuary : i == 12 ? thisJanuary : 100000);
        }
        return months;
    }

    /** The month rows the screen shows: month to {last year, this year, change}. */
    private static Map<String, String[]> monthRows(Fragment fragment) throws InterruptedException {
        Map<String, String[]> rows = new LinkedHashMap<>();
        // The map is cleared on every try, so rows from a half-drawn screen never mix with a later
        // pass. The wait ends at the first pass that finds any row.
        await(() -> {
            rows.clear();
            collect(fragment.getView(), rows);
            return rows.size() > 0;
        });
        return rows;
    }

    private static void collect(View view, Map<String, String[]> rows) {
        if (view.getId() == R.id.comparePeriodsDetailMonth_monthTextView) {
            // The row is the month text's parent. The other three texts must sit inside that same
            // parent or findViewById misses them.
            View row = (View) view.getParent();
            // Rows are keyed by month text, so a repeated month replaces the earlier row.
            // LinkedHashMap keeps them in screen order.
            rows.put(((TextView) view).getText().toString(), new String[]{
                    text(row, R.id.comparePeriodsDetailMonth_lastYearTextView),
                    text(row, R.id.comparePeriodsDetailMonth_thisYearTextView),
                    text(row, R.id.comparePeriodsDetailMonth_percentTextView)});
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), rows);
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void shipmentComparesEachMonthOfThisYearWithLastYear() throws Exception {
        Fragment screen = ShipmentComparePeriodFragment.newInstance();
        SignedInApp.show(screen);
        Map<String, String[]> rows = monthRows(screen);

        // Calendar.MONTH is 0-based, so adding one gives 1 to 12. In March the expected rows are
        // "1", "2", "3".
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        List<String> expected = new ArrayList<>();
        for (int m = 1; m <= month; m++) {
            expected.add(String.valueOf(m));
        }
        // The keys are compared as an ordered list, so the months must appear in order with none
        // after the current month.
        assertEquals(expected, new ArrayList<>(rows.keySet()));
        // Last January was nothing: no change rate can be worked out.
        // Amounts in thousands: last January 0, this January 120.
        assertEquals(Arrays.asList("0", "120", "-"), Arrays.asList(rows.get("1")));
    }

    @Test
    public void storesShowTheFallFromLastYear() throws Exception {
        Fragment screen = StoreFragment.ComparePeriodFragment.newInstance();
        SignedInApp.show(screen);
        Map<String, String[]> rows = monthRows(screen);

        // 200,000 last January, nothing this January: down by all of it.
        assertEquals(Arrays.asList("200", "0", "-100.00%"), Arrays.asList(rows.get("1")));
    }
}
