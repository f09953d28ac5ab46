/*
 * Checks Home's operations card, and the screens it opens, against a stub server. Setup points
 * ApiEndpoints at the server before any test opens the signed-in Home. Teardown closes Home and
 * then stops the server. Data arrives asynchronously, so each test polls with await until a bound
 * value shows, then reads texts by view id and checks them against patterns or expected strings.
 */
package biz.drarenor.iwc.bossattraction.v3.home;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.v3.chart.switchmap.StockFragment;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment.CombinedOperationFragment;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Home's operations card and the inventory screen it opens (Stock), for the demo account: both
 * write their dates through DisplayFormat with the year, month and day strings in the pattern.
 */
@RunWith(AppTestRunner.class)
public class OperationCardTest {

    /**
     * A four-digit year with a two-digit month and a two-digit day, each followed by its suffix.
     * "2025年01月31日" matches, but "2025年1月31日" does not.
     */
    private static final String DATE = "\\d{4}年\\d{2}月\\d{2}日";

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // Must come before SignedInHome.open() in each test so Home's requests reach this server.
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        SignedInHome.close();
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeCardShowsTheDemoFiguresAndDate() throws Exception {
        HomeActivity activity = SignedInHome.open();

        // The overview of a new account's groups shows year and month; a single group the whole date.
        await(() -> text(activity.getWindow().getDecorView(), R.id.homeInternalOperation_dateTextView)
                .matches("\\d{4}年\\d{1,2}月(\\d{2}日)?"));
        View root = activity.getWindow().getDecorView();
        // Digits and commas only, such as "1,234,567"; a sign, a decimal point or an empty text
        // fails.
        assertTrue(text(root, R.id.homeInternalOperation_signedValueTextView).matches("[\\d,]+"));
        assertTrue(text(root, R.id.homeInternalOperation_shipmentValueTextView).matches("[\\d,]+"));
        assertTrue(text(root, R.id.homeInternalOperation_receiptValueTextView).matches("[\\d,]+"));
        // The third figure is the overdue summary, titled as the combined screen titles it.
        assertEquals(activity.getString(R.string.receivable_condition), text(root, R.id.homeInternalOperation_receiptTitleTextView));
    }

    @Test
    public void aFigureOpensTheCombinedScreenWithTheGroupsAndTheirChart() throws Exception {
        HomeActivity activity = SignedInHome.open();
        View root = activity.getWindow().getDecorView();
        // Waits for the signed figure to be bound before clicking, so the click lands on a loaded
        // card.
        await(() -> text(root, R.id.homeInternalOperation_signedValueTextView).matches("[\\d,]+"));
        root.findViewById(R.id.homeInternalOperation_signedLayout).performClick();
        // The fragment's view must also exist before the list inside it can be looked up.
        await(() -> SignedInHome.current(activity) instanceof CombinedOperationFragment && SignedInHome.current(activity).getView() != null);

        // The signed card (after the summary) has a row and a slice for each of the demo account's groups.
        RecyclerView list = SignedInHome.current(activity).getView().findViewById(R.id.combinedOperation_dataRecyclerView);
        // More than one child is needed because position 0 is the summary and the signed card is
        // at position 1.
        await(() -> list.getChildCount() > 1);
        View card = list.getChildAt(1);
        assertEquals(activity.getString(R.string.signed), text(card, R.id.combinedOperationData_titleTextView));
        assertEquals(2, ((LinearLayout) card.findViewById(R.id.combinedOperationData_listLayout)).getChildCount());
        assertEquals(2, ((PieChart) card.findViewById(R.id.combinedOperationData_pieChart)).getData().getEntryCount());
    }

    @Test
    public void inventoryScreenShowsItsSluggishStockAndDate() throws Exception {
        HomeActivity activity = SignedInHome.open();
        StockFragment stock = SignedInHome.show(activity, StockFragment.create());

        RecyclerView list = stock.getView().findViewById(R.id.stockProportion_recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // A fixed 1080×1920 measure and layout makes the RecyclerView create its row views;
        // without a layout pass, getChildCount can stay at zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows with a name view are collected; other kinds of row are skipped.
            if (row.findViewById(R.id.stockClassificationData_nameTextView) != null) {
                rows.add(text(row, R.id.stockClassificationData_nameTextView) + " "
                        + text(row, R.id.stockClassificationData_valueTextView) + " "
                        + text(row, R.id.stockClassificationData_rateTextView));
            }
        }
        // Both rates come from the sluggish total of 714 (420 + 294): 420 / 714 = 58.82 % and 294
        // / 714 = 41.18 %.
        assertEquals(Arrays.asList("Raw materials 420 58.82%", "Finished goods 294 41.18%"), rows);
        assertTrue(text(stock.getView(), R.id.stockProportion_lastUpdateTextView).matches("As of " + DATE));
        // The same 714 that the two rows add up to.
        assertEquals("714", text(stock.getView(), R.id.stockProportion_sluggishAmountTextView));
    }
}
