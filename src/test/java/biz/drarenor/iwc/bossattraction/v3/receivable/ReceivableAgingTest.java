/*
 * Seeds the demo group's figures with five overdue items of known value and age, signs in, and
 * checks ReceivableConditionFragment's rows as text read from the adapter's models. setAgentMode
 * flips the current group's private integration flag by reflection; the second test sets it before
 * showing the screen and stop clears it. Row details are read from the ReceivableStickyEvent that
 * a row click leaves in HolderRegistry, and the test removes any earlier event before each click
 * so the one read belongs to that click.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;
import biz.drarenor.iwc.bossattraction.v3.list.model.AgingItem;
import biz.drarenor.iwc.bossattraction.v3.list.model.CustomerItem;
import biz.drarenor.iwc.bossattraction.v3.list.model.InvoiceItem;
import biz.drarenor.iwc.bossattraction.v3.module.receivable.model.HeaderLabelItem;
import biz.drarenor.iwc.bossattraction.v3.receivable.event.ReceivableStickyEvent;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueAging.AgeType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The overdue receivables screen (ReceivableConditionFragment) of the demo group: the stand-in
 * server ages five customers' overdue amounts into the six buckets; the screen lists them, and for
 * an integrated (agent) group groups them by customer or by overdue age with a detail per row.
 */
@RunWith(AppTestRunner.class)
public class ReceivableAgingTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = SignedInApp.startServer(data -> {
            JsonArray overdue = new JsonArray();
            overdue.add(item("OD5", "Echo Foods", 60000, 50));
            overdue.add(item("OD1", "Beacon Supplies", 180000, 45));
            overdue.add(item("OD2", "Cedar Works", 95000, 120));
            overdue.add(item("OD3", "Atlas Retail", 40000, 20));
            overdue.add(item("OD4", "Delta Parts", 250000, 400));
            SignedInApp.demoGroup(data).getAsJsonObject("figures").add("overdue", overdue);
        });
        AppManager.getSettingsModule().setCombinedOperationCurrency("");
        SignedInApp.signIn();
    }

    @After
    public void stop() throws Exception {
        // Reset before the screens close, so a test that turned integration on leaves the group's
        // flag off again.
        setAgentMode(false);
        SignedInApp.closeScreens();
        server.stop();
    }

    /**
     * value is the full amount; the screen shows it in thousands, e.g. 250000 appears as 250.
     */
    private static JsonObject item(String id, String customer, double value, int days) {
        JsonObject item = new JsonObject();
        item.addProperty("overdueId", id);
        item.addProperty("customerName", customer);
        item.addProperty("departmentName", "Sales");
        item.addProperty("salesPerson", "Lin");
        item.addProperty("value", value);
        // days decides the bucket: 400 falls in over 360, 120 in 91–180, 50 and 45 in 31–60, and
        // 20 in 1–30.
        item.addProperty("days", days);
        return item;
    }

    /** The demo group, whose overdue items this test sets, is marked as integrated in the app. */
    private static void setAgentMode(boolean on) throws Exception {
        GroupEntity group = AppManager.getUserProfileModule().getCurrentGroup();
        // Writes GroupEntity's private integration field on the live current group, so the screen
        // reads the new value when it is shown.
        Field integration = GroupEntity.class.getDeclaredField("integration");
        integration.setAccessible(true);
        integration.set(group, on);
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.receivableConditionFragment_recyclerView);
    }

    private static List<ItemInfo> rows(View root) {
        // The adapter's model list, including rows that are not laid out.
        return ((BaseInfoAdapter) list(root).getAdapter()).getItems();
    }

    /**
     * One text per known row type, title and amount joined by a space; rows of other types are
     * skipped, so the result can be shorter than rows.
     */
    private static List<String> titles(Activity activity, List<ItemInfo> rows) {
        List<String> titles = new ArrayList<>();
        for (ItemInfo row : rows) {
            if (row instanceof InvoiceItem) {
                titles.add(((InvoiceItem) row).getTitle() + " " + ((InvoiceItem) row).getAmountText());
            } else if (row instanceof CustomerItem) {
                titles.add(((CustomerItem) row).getTitle(activity) + " " + ((CustomerItem) row).getSubtitle());
            } else if (row instanceof AgingItem) {
                titles.add(((AgingItem) row).getCustomerName() + " " + ((AgingItem) row).getAgingAmount());
            } else if (row instanceof HeaderLabelItem) {
                titles.add(((HeaderLabelItem) row).getLabel() + " " + ((HeaderLabelItem) row).getValue());
            }
        }
        return titles;
    }

    @Test
    public void overdueCustomersAreListedLargestFirst() throws Exception {
        ReceivableConditionFragment screen = ReceivableConditionFragment.newInstance();
        Activity activity = SignedInApp.show(screen);
        await(() -> rows(screen.getView()).size() > 0);

        assertEquals(View.GONE, screen.getView().findViewById(R.id.receivableConditionFragment_erpCategoryLayout).getVisibility());
        // Largest value first: 250, 180, 95, 60, 40.
        assertEquals(Arrays.asList("Delta Parts 250", "Beacon Supplies 180", "Cedar Works 95", "Echo Foods 60",
                "Atlas Retail 40"), titles(activity, rows(screen.getView())));
        // The last row names the currency unit.
        assertEquals(6, rows(screen.getView()).size());
    }

    @Test
    public void agentGroupsByOverdueAgeOldestFirstAndDetailsABucket() throws Exception {
        setAgentMode(true);
        ReceivableConditionFragment screen = ReceivableConditionFragment.newInstance();
        Activity activity = SignedInApp.show(screen);
        View root = screen.getView();
        await(() -> rows(root).size() > 0);
        // The ERP category layout is shown only in agent mode; the first test sees it GONE.
        assertEquals(View.VISIBLE, root.findViewById(R.id.receivableConditionFragment_erpCategoryLayout).getVisibility());
        assertEquals("Delta Parts 250", titles(activity, rows(root)).get(0));

        // A customer's detail: the amount of each bucket, oldest first.
        HolderRegistry.getInstance().removeSticky(ReceivableStickyEvent.class);
        // The previous sticky event was removed just before, so the event read below comes from
        // this click.
        list(root).getChildAt(0).performClick();
        SignedInApp.settle();
        ReceivableStickyEvent detail = HolderRegistry.getInstance().get(ReceivableStickyEvent.class);
        // Delta Parts, 400 days overdue, has its whole 250 in the over-360 bucket and 0 in each of
        // the other five.
        assertEquals(Arrays.asList(label(activity, AgeType.DayOver360) + " 250", label(activity, AgeType.Day181To360) + " 0",
                label(activity, AgeType.Day91To180) + " 0", label(activity, AgeType.Day61To90) + " 0",
                label(activity, AgeType.Day31To60) + " 0", label(activity, AgeType.Day1To30) + " 0"),
                titles(activity, detail.getItems()));

        // Switches grouping to overdue age; the wait ends when the first row is the over-360
        // bucket.
        root.findViewById(R.id.receivableConditionFragment_overdueAgeTextView).performClick();
        await(() -> rows(root).get(0) instanceof CustomerItem
                && ((CustomerItem) rows(root).get(0)).getTitle(activity).equals(label(activity, AgeType.DayOver360)));
        // Bucket totals: 31–60 holds Beacon 180 (45 days) plus Echo 60 (50 days), giving 240; 1–30
        // holds Atlas 40 (20 days); 91–180 holds Cedar 95 (120 days).
        assertEquals(Arrays.asList(label(activity, AgeType.DayOver360) + " 250", label(activity, AgeType.Day181To360) + " 0",
                label(activity, AgeType.Day91To180) + " 95", label(activity, AgeType.Day61To90) + " 0",
                label(activity, AgeType.Day31To60) + " 240", label(activity, AgeType.Day1To30) + " 40"),
                titles(activity, rows(root)));

        // The 31-60 days bucket: its customers by their amount in that bucket, largest first.
        HolderRegistry.getInstance().removeSticky(ReceivableStickyEvent.class);
        // Row 4 is the 31–60 bucket in the oldest-first order.
        list(root).getChildAt(4).performClick();
        SignedInApp.settle();
        detail = HolderRegistry.getInstance().get(ReceivableStickyEvent.class);
        assertEquals(Arrays.asList("Beacon Supplies 180", "Echo Foods 60"), titles(activity, detail.getItems()));
        // Each bucket's detail reads that bucket's amounts.
        for (int row = 0; row < 6; row++) {
            HolderRegistry.getInstance().removeSticky(ReceivableStickyEvent.class);
            list(root).getChildAt(row).performClick();
            SignedInApp.settle();
            // A line ending in " 0" would be a customer listed with nothing in that bucket; "Atlas
            // Retail 40" does not match, because the space before the 0 is required.
            for (String line : titles(activity, HolderRegistry.getInstance().get(ReceivableStickyEvent.class).getItems())) {
                assertTrue(line, !line.endsWith(" 0"));
            }
        }
    }

    /**
     * Takes a bucket's label from its string resource, so the expectations follow the app's own
     * texts.
     */
    private static String label(Activity activity, AgeType type) {
        return activity.getString(type.getResId());
    }
}
