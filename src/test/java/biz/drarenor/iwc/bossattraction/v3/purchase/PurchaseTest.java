/*
 * Drives PurchaseActivity against the StubServer and the Pay2goRequest class, whose static answer
 * each test sets, and inspects the server's order list by reflection. start sets the first
 * account's free flag before sign-in and empties the orders, and order adds entries with chosen
 * ages; open builds the activity and waits until it either finishes or shows the plan screen.
 * Started activities and results are read through Robolectric shadows. stop tears down every
 * controller in opened, resets the payment answer and stops the server if one was started; the
 * edition test converts JSON flags into EditionType without any server.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidimagefetcher.drarenor.com.pay2go.Pay2goRequest;
import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.common.DialogActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.controller.home.MoreFragment;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Buying the professional edition (PurchaseActivity: plan, invoice details, payment) for the demo
 * account, whose edition the stand-in server reports as professional; the billing stand-in answers
 * every payment unpaid unless the test itself says paid.
 */
@RunWith(AppTestRunner.class)
public class PurchaseTest {

    private StubServer server;

    /** Signed in to the demo account, a trial (free) one or a professional one, with only the orders the test adds. */
    private void start(boolean trial) throws Exception {
        // The answer is static, so it is reset here and again in stop, keeping a paid answer from
        // one test out of the next.
        Pay2goRequest.setAnswer(Pay2goRequest.RESULT_FAILED);
        server = SignedInApp.startServer(data ->
                data.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("free", trial));
        SignedInApp.signIn();
        // Emptied after sign-in, so the purchase flow sees only the orders the test itself adds.
        orders().clear();
    }

    @After
    public void stop() {
        SignedInHome.close();
        Pay2goRequest.setAnswer(Pay2goRequest.RESULT_FAILED);
        // Every activity built in this test goes through pause, stop and destroy, whatever state
        // the test left it in.
        for (ActivityController<PurchaseActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        // server stays null in a test that never starts one, such as the edition test.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Filled by open and by the renewal test; JUnit creates a new instance for each test, so the
     * list starts empty every time.
     */
    private final List<ActivityController<PurchaseActivity>> opened = new ArrayList<>();

    private PurchaseActivity open() throws InterruptedException {
        // setup takes the activity through create, start and resume.
        ActivityController<PurchaseActivity> controller = Robolectric.buildActivity(PurchaseActivity.class).setup();
        opened.add(controller);
        PurchaseActivity activity = controller.get();
        // Ends when the activity either finishes or has the plan screen's send button with its
        // container visible; && binds tighter than ||, so the visibility check pairs with the
        // button check.
        await(() -> activity.isFinishing()
                || activity.findViewById(R.id.purchasePlanSelectLayout_sendButton) != null
                && activity.findViewById(R.id.purchaseActivity_fragmentContainer).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void anUnpaidPaymentBuysNothingAndOnlyAPaidOneEndsThePurchase() throws Exception {
        start(true);
        // A free order 720 hours (30 days) old.
        order(true, 24 * 30);
        PurchaseActivity activity = open();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.purchasePlanSelectLayout_oneYearRadioButton).performClick();
        SignedInApp.settle();
        activity.findViewById(R.id.purchasePlanSelectLayout_sendButton).performClick();
        SignedInApp.settle();

        // Invoice details: the e-mail comes from the account.
        assertEquals("demo@example.com", ((EditText) activity.findViewById(R.id.purchaseInfoEdit_emailEditText)).getText().toString());
        type(activity, R.id.purchaseInfoEdit_nameEditText, "Demo Buyer");
        type(activity, R.id.purchaseInfoEdit_cellPhoneEditText, "0912345678");
        type(activity, R.id.purchaseInfoEdit_addressEditText, "1 Demo Road");
        activity.findViewById(R.id.purchaseInfoEdit_duplicateUniformInvoiceRadioButton).performClick();
        activity.findViewById(R.id.purchaseInfoEditLayout_sendButton).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // Waits until a payment request has started and the shadow has recorded an activity
        // started for result.
        await(() -> Pay2goRequest.getLastStarted() != null && shadow.peekNextStartedActivityForResult() != null);
        Pay2goRequest payment = Pay2goRequest.getLastStarted();
        assertEquals(1000, payment.getRequestCode());
        // Only checks that a nonzero amount string was handed to billing.
        assertNotEquals("0", payment.getParams().get("Amt"));
        // Unpaid: the failure notice opens and the purchase stays open, without a result.
        ShadowActivity.IntentForResult notice = shadow.getNextStartedActivityForResult();
        assertEquals(DialogActivity.class.getName(), notice.intent.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // 1001 is the result code the activity sets once a paid answer ends the purchase, as the
        // last assertion of this test shows.
        assertNotEquals(1001, shadow.getResultCode());

        // The same order, now answered paid by the test's own call.
        Pay2goRequest.setAnswer(Pay2goRequest.RESULT_PAID);
        // Sends again with the details already typed.
        activity.findViewById(R.id.purchaseInfoEditLayout_sendButton).performClick();
        await(activity::isFinishing);
        assertEquals(1001, shadow.getResultCode());
    }

    /** The data file's demo owner, from More: Renewal, Buy, the plan's price, the members to keep, the invoice, and the billing stand-in's unpaid answer. */
    @Test
    public void renewalFromMoreReachesTheUnpaidPayment() throws Exception {
        // Starts the server directly and leaves its data and order list untouched, unlike start.
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        HomeActivity home = SignedInHome.open();
        MoreFragment more = SignedInHome.show(home, MoreFragment.newInstance());
        await(() -> more.getView().findViewById(R.id.moreVersionOrder_buyTextView) != null);
        more.getView().findViewById(R.id.moreVersionOrder_buyTextView).performClick();
        await(() -> home.findViewById(R.id.professionalIntroduceFragment_buyTextView) != null
                && home.findViewById(R.id.professionalIntroduceFragment_buyTextView).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.professionalIntroduceFragment_buyTextView).performClick();
        // Takes the intent the app started for PurchaseActivity from the shadow and builds the
        // activity with it, so its extras arrive as the app set them.
        Intent buy = started(home, PurchaseActivity.class);
        ActivityController<PurchaseActivity> controller = Robolectric.buildActivity(PurchaseActivity.class, buy).setup();
        opened.add(controller);
        PurchaseActivity activity = controller.get();
        await(() -> activity.findViewById(R.id.purchasePlanSelectLayout_sendButton) != null);
        // The account's one seat renewed at the app's own tier: a month, then a year, which billing is handed.
        TextView amount = activity.findViewById(R.id.purchasePlanSelectLayout_amountTextView);
        // The year price shown after the next click, 11,340, is later checked as the Amt handed to
        // billing, written without the separator.
        assertEquals("NT$ 1,050", amount.getText().toString());
        activity.findViewById(R.id.purchasePlanSelectLayout_oneYearRadioButton).performClick();
        assertEquals("NT$ 11,340", amount.getText().toString());
        activity.findViewById(R.id.purchasePlanSelectLayout_sendButton).performClick();
        // One seat for the circle's two (the owner and Lin): the members to keep, the owner's row (first) kept and locked.
        await(() -> activity.findViewById(R.id.retainGroupMemberSelect_checkBox) != null);
        // findViewById returns the first checkbox in the view tree, which is the owner's row.
        CheckBox owner = activity.findViewById(R.id.retainGroupMemberSelect_checkBox);
        assertTrue(owner.isChecked());
        assertFalse(owner.isEnabled());
        // Next is a menu item, so it is clicked through the shadow rather than on a view.
        shadowOf(activity).clickMenuItem(R.id.action_next);
        await(() -> activity.findViewById(R.id.purchaseInfoEditLayout_sendButton) != null);

        activity.findViewById(R.id.purchaseInfoEditLayout_sendButton).performClick();
        // getError returns a CharSequence; String.valueOf turns it into a String, and a missing
        // error into "null", which fails the comparison.
        assertEquals(activity.getString(R.string.error_field_required),
                String.valueOf(((EditText) activity.findViewById(R.id.purchaseInfoEdit_nameEditText)).getError()));
        type(activity, R.id.purchaseInfoEdit_nameEditText, "Demo Buyer");
        type(activity, R.id.purchaseInfoEdit_addressEditText, "1 Demo Road");
        activity.findViewById(R.id.purchaseInfoEditLayout_sendButton).performClick();
        Intent notice = started(activity, DialogActivity.class);
        assertEquals(activity.getString(R.string.deal_fail_tip), notice.getStringExtra("BUNDLE_STRING_MESSAGE"));
        // MerchantOrderNo from the payment request is the id to look for among the server's
        // orders.
        String id = Pay2goRequest.getLastStarted().getParams().get("MerchantOrderNo");
        assertEquals("11340", Pay2goRequest.getLastStarted().getParams().get("Amt"));
        Map<String, Object> order = null;
        // Keeps the last match; if none matches, order stays null and the next line throws
        // NullPointerException.
        for (Map<String, Object> o : orders()) {
            order = id.equals(o.get("merchantOrderId")) ? o : order;
        }
        assertEquals(false, order.get("paid"));
        assertNotEquals(1001, shadowOf(activity).getResultCode());
    }

    /** The next screen of this type that the app started (earlier ones, such as sign-in's Home, are passed over). */
    private static Intent started(Activity activity, Class<?> type) throws InterruptedException {
        // One-element array so the lambda can store its result.
        Intent[] found = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult next;
            // Drains the shadow's queue of started activities, dropping those of other types until
            // one matches; dropped intents are gone for any later call.
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                found[0] = type.getName().equals(next.intent.getComponent().getClassName()) ? next.intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> orders() throws Exception {
        // Field.get returns the server's own list object, so clearing or adding to it changes what
        // the server sees.
        Field orders = server.state().getClass().getDeclaredField("orders");
        orders.setAccessible(true);
        return (List<Map<String, Object>>) orders.get(server.state());
    }

    /** An order of the demo account created the given hours ago: its free trial, or one paid (set by the test). */
    private void order(boolean free, long hoursAgo) throws Exception {
        Map<String, Object> order = new HashMap<>();
        // The id joins the flag and the hours, e.g. order(true, 720) gives SO-true720.
        order.put("merchantOrderId", "SO-" + free + hoursAgo);
        order.put("account", "demo@example.com");
        order.put("accountMaxCount", 3);
        // createDate and startDate both lie hoursAgo × 3,600,000 ms before now; 23 hours gives
        // 82,800,000 ms.
        order.put("createDate", System.currentTimeMillis() - hoursAgo * 3600000L);
        order.put("startDate", System.currentTimeMillis() - hoursAgo * 3600000L);
        // 300 days ahead; the L suffix makes the product long, since 25,920,000,000 ms does not
        // fit in an int.
        order.put("expiredDate", System.currentTimeMillis() + 300 * 86400000L);
        order.put("realAmount", 10800);
        order.put("orderAmount", 10800);
        order.put("disabled", false);
        order.put("invoiceType", 0);
        order.put("orderProductList", new java.util.ArrayList<>());
        order.put("free", free);
        // paid is always the opposite of free.
        order.put("paid", !free);
        order.put("period", 12);
        // Adds under the state object's monitor, as the test readers lock it too.
        synchronized (server.state()) {
            orders().add(order);
        }
    }

    @Test
    public void aProfessionalBuysAtMostOnceInTwentyFourHours() throws Exception {
        start(false);
        // A paid order 23 hours old makes open end with a finishing activity, result code 1000 and
        // an error message extra.
        order(false, 23);
        PurchaseActivity refused = open();
        assertTrue(refused.isFinishing());
        assertEquals(1000, shadowOf(refused).getResultCode());
        Intent result = shadowOf(refused).getResultIntent();
        assertNotNull(result.getStringExtra("OUTPUT_STRING_ERROR_MESSAGE"));

        // The same order at 25 hours old lets the activity stay open.
        orders().clear();
        order(false, 25);
        PurchaseActivity allowed = open();
        assertFalse(allowed.isFinishing());
    }

    @Test
    public void editionFollowsTheFreeAndExpiredFlags() {
        Gson gson = new Gson();
        // Each row holds the free flag, the expired flag and the expected EditionType name; the
        // account JSON and the group JSON carry the same two flags under different keys.
        String[][] cases = {
                {"false", "false", "Professional"}, {"false", "true", "ProfessionalFree"},
                {"true", "false", "Trial"}, {"true", "true", "TrialFree"}};
        for (String[] c : cases) {
            AccountInfo account = gson.fromJson("{\"free\":" + c[0] + ",\"expired\":" + c[1] + "}", AccountInfo.class);
            GroupEntity group = gson.fromJson("{\"isFree\":" + c[0] + ",\"isExpired\":" + c[1] + "}", GroupEntity.class);
            // Both converters must agree for every combination, e.g. free true and expired false
            // gives Trial.
            assertEquals(c[2], EditionType.fromServiceInfo(account).name());
            assertEquals(c[2], EditionType.fromLicenseInfo(group).name());
        }
    }
}
