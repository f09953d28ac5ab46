/*
 * Walks one contract through signed maintenance on a signed-in HomeActivity backed by a local
 * StubServer: add it from MonthlyContractFragment, find it in the list and in the SignedFragment
 * report, then open and delete it. Every step after a click waits with await on the current
 * fragment and its view, because each screen change and reload completes asynchronously. The
 * current and texts helpers from SignedInHome give the top fragment and a view's texts. Rows are
 * matched on their whole list of texts, so a row must show exactly day, customer and value.
 */
package biz.drarenor.iwc.bossattraction.maintain;

import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.current;
import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.texts;
import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

/**
 * Signed maintenance as the operation screen opens it (InternalDataMaintenanceFragment's Actual
 * amount page, MonthlyContractFragment): the month's contracts by day, a new one saved in
 * CustomerActualValueFragment, read back in the list and the Signed report, and deleted.
 */
@RunWith(AppTestRunner.class)
public class SignedMaintainTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        SignedInHome.close();
        server.stop();
    }

    /** The list's row of the contract (day, customer, value), or null. */
    private static View row(MonthlyContractFragment contracts, String... contract) {
        // Searches only the rows currently laid out in the given fragment's list; null means no
        // row matched exactly.
        RecyclerView list = contracts.getView().findViewById(R.id.actualValueList_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).equals(Arrays.asList(contract))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aNewContractIsListedOnItsDayAndInTheReportUntilDeleted() throws Exception {
        HomeActivity home = SignedInHome.open();
        MonthlyContractFragment contracts = SignedInHome.show(home, MonthlyContractFragment.newInstance());
        // The add action is clicked only after the user permissions for group g-demo have loaded.
        await(() -> AppManager.getGroupPermissionFor("g-demo").hasUserPermissions());
        shadowOf(home).clickMenuItem(R.id.action_add);
        await(() -> current(home) instanceof CustomerActualValueFragment && current(home).getView() != null);
        ((EditText) current(home).getView().findViewById(R.id.customerActualValue_nameEditText)).setText("Acme Trading");
        ((EditText) current(home).getView().findViewById(R.id.customerActualValue_valueEditText)).setText("120000");
        // Saving returns to the same contracts fragment, which the next await checks by identity.
        shadowOf(home).clickMenuItem(R.id.action_save);

        // Listed on the month's first day, where a new contract starts, and in the Signed report.
        await(() -> current(home) == contracts && contracts.getView() != null);
        // The value entered as 120000 is listed with a thousands separator, as 120,000.
        await(() -> row(contracts, "1", "Acme Trading", "120,000") != null);
        SignedFragment report = SignedInHome.show(home, SignedFragment.newInstance());
        // In the report the customer name is followed directly by 120, not by the 120,000 shown in
        // the list.
        await(() -> Collections.indexOfSubList(texts(report.getView()), Arrays.asList("Acme Trading", "120")) >= 0);

        // A new list fragment is shown and must list the saved contract again before it is opened.
        MonthlyContractFragment again = SignedInHome.show(home, MonthlyContractFragment.newInstance());
        await(() -> row(again, "1", "Acme Trading", "120,000") != null);
        // Clicking the row opens the contract in CustomerActualValueFragment, the same screen used
        // to add it.
        row(again, "1", "Acme Trading", "120,000").performClick();
        await(() -> current(home) instanceof CustomerActualValueFragment && current(home).getView() != null);
        // The delete text opens a confirmation dialog, and clicking its positive button confirms
        // the deletion.
        current(home).getView().findViewById(R.id.customerActualValue_deleteTextView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list keeps its rows until the reload replaces them.
        await(() -> current(home) == again && again.getView() != null
                && ((RecyclerView) again.getView().findViewById(R.id.actualValueList_recyclerView)).getChildCount() > 0
                && row(again, "1", "Acme Trading", "120,000") == null);
    }
}
