/*
 * Starts the StubServer with the demo group's projects removed, then creates seven projects
 * through ProjectCreateEndpoint and changes the status of six through ProjectStatusEndpoint, so
 * the list holds a known set. The test shows ProjectListFragment, reads names from the adapter's
 * AmountItem rows, and drives the status chips and the sort dialog, checking the order after each
 * step. showing and sortBy are package-visible so DemoProjectsTest can reuse them.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;
import biz.drarenor.iwc.bossattraction.v3.projectitem.AmountItem;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.external.project.ProjectCreateEndpoint;
import biz.drarenor.iwc.core.restful.external.project.ProjectStatusEndpoint;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectStatusRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectUpdateRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The demo group's project list (ProjectListFragment): one status at a time, sorted as the sort
 * dialog says, for projects the app created on the stand-in server.
 */
@RunWith(AppTestRunner.class)
public class ProjectListTest {

    /**
     * Milliseconds in one day, used to set due dates relative to now.
     */
    private static final long DAY = 86400000L;
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = SignedInApp.startServer(data -> SignedInApp.demoGroup(data).remove("projects"));
        SignedInApp.signIn();
        // Due dates are offsets from the current clock, so their order is the same on any day the
        // test runs: Gamma +5 days, Alpha +10, Beta +30, Prep +40, and in the past Done report
        // -10, Old survey -20, Done migration -30.
        long now = System.currentTimeMillis();
        create("Beta launch", "Zoe", now + 30 * DAY, 1);
        create("Alpha rollout", "Yang", now + 10 * DAY, 1);
        create("Gamma audit", "Xu", now + 5 * DAY, 1);
        create("Prep plan", "Wu", now + 40 * DAY, 0);
        create("Old survey", "Lee", now - 20 * DAY, 3);
        create("Done report", "Ann", now - 10 * DAY, 2);
        create("Done migration", "Kim", now - 30 * DAY, 2);
    }

    @After
    public void stop() {
        SignedInApp.closeScreens();
        server.stop();
    }

    /** Through the requests that ProjectCreateFragment and the status screens send. */
    private static void create(String name, String owner, long due, int status) throws Exception {
        ProjectUpdateRequest project = new ProjectUpdateRequest();
        project.setProjectName(name);
        project.setProjectOwner(owner);
        project.setEstimatedCompleteDate(due);
        // Each call blocks in await until the callback holds a result or an error, so projects are
        // created one after another; after an error, data stays null and getProjectId below throws
        // NullPointerException whenever a status change is asked for.
        Heard<ProjectDetailEntity> created = new Heard<>();
        ProjectCreateEndpoint create = new ProjectCreateEndpoint("g-demo", project);
        create.setCallback(created);
        create.execute(create.getRequestTag());
        await(created::ended);
        // Status 0 leaves the project as created; any other value is sent as a second request,
        // using the id the server assigned in the create response.
        if (status != 0) {
            ProjectStatusRequest change = new ProjectStatusRequest();
            change.setProjectId(created.data.getProjectId());
            change.setProjectStatus(status);
            Heard<ProjectDetailEntity> changed = new Heard<>();
            ProjectStatusEndpoint send = new ProjectStatusEndpoint("g-demo", change);
            send.setCallback(changed);
            send.execute(send.getRequestTag());
            await(changed::ended);
        }
    }

    /**
     * Callback holder polled by await; the fields are volatile so that a write from whichever
     * thread runs the callback is visible to the polling thread.
     */
    private static class Heard<T> implements ServiceRequest.ServiceCallback<T> {
        volatile T data;
        volatile ServiceException error;

        /**
         * True once either callback has run; a success with a null result would keep the wait
         * going.
         */
        boolean ended() {
            return data != null || error != null;
        }

        @Override public void onSuccess(T result) { data = result; }
        @Override public void onError(ServiceException e) { error = e; }
    }

    @SuppressWarnings("unchecked")
    private static List<String> projects(View root) {
        RecyclerView list = root.findViewById(R.id.projectListFragment_recyclerView);
        List<String> names = new ArrayList<>();
        // Reads the adapter's item list rather than its views, so every loaded project counts,
        // including ones scrolled off-screen; rows that are not AmountItem are skipped.
        for (ItemInfo item : ((FactoryAdapter<ItemInfo>) list.getAdapter()).getItems()) {
            if (item instanceof AmountItem) {
                // The value compared with project names comes from getStartDate.
                names.add(((AmountItem) item).getStartDate());
            }
        }
        return names;
    }

    static void showing(View root, String... names) throws InterruptedException {
        try {
            // If the wait fails, its AssertionError is replaced by an assertEquals on a fresh
            // read, so the failure message shows the expected and actual lists.
            await(() -> projects(root).equals(Arrays.asList(names)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(names), projects(root));
        }
    }

    /**
     * Texts of the status chips currently laid out, each the concatenation of all TextViews inside
     * the chip.
     */
    private static List<String> chips(View root) {
        RecyclerView chips = root.findViewById(R.id.projectListFragment_statusRecyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            names.add(texts(chips.getChildAt(i)));
        }
        return names;
    }

    /** Taps the status chip of that name. */
    private static void status(View root, int name) {
        RecyclerView chips = root.findViewById(R.id.projectListFragment_statusRecyclerView);
        // indexOf gives -1 when no chip has that text, and getChildAt(-1) returns null, so the
        // click then fails with NullPointerException.
        chips.getChildAt(chips(root).indexOf(root.getContext().getString(name)))
                .findViewById(R.id.projectSelectStatus_statusTextView).performClick();
    }

    /** Opens the sort dialog and taps the order at the position; returns the orders offered. */
    static List<String> sortBy(View root, int position) throws InterruptedException {
        root.findViewById(R.id.projectListFragment_orderLayout).performClick();
        // Runs pending work so the dialog is showing before it is looked up.
        SignedInApp.settle();
        // The most recently shown dialog, as tracked by Robolectric.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView rows = dialog.findViewById(R.id.dialog_singleChoice_recyclerView);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            offered.add(texts(rows.getChildAt(i)));
        }
        // position counts rows as laid out; the offered texts are gathered before the click.
        rows.getChildAt(position).performClick();
        SignedInApp.settle();
        return offered;
    }

    /**
     * Depth-first concatenation of every TextView text under a view, with no separator; a view
     * that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void projectsOfOneStatusAreListedInTheChosenOrder() throws Exception {
        ProjectListFragment screen = ProjectListFragment.newInstance();
        SignedInApp.show(screen);
        View root = screen.getView();
        // Progressing projects by name.
        showing(root, "Alpha rollout", "Beta launch", "Gamma audit");
        TextView order = root.findViewById(R.id.projectListFragment_orderTextView);

        // By due date, then the same order again turns it round.
        sortBy(root, 1);
        // Ascending due dates: Gamma +5 days, Alpha +10, Beta +30.
        showing(root, "Gamma audit", "Alpha rollout", "Beta launch");
        assertEquals(screen.getString(R.string.order_by_due_date), order.getText().toString());
        sortBy(root, 1);
        // Reversed: Beta +30, Alpha +10, Gamma +5.
        showing(root, "Beta launch", "Alpha rollout", "Gamma audit");

        // Closed projects: the due date order becomes the complete date order, latest first still.
        status(root, R.string.closed);
        // Done migration is dated 30 days ago and Done report 10 days ago.
        showing(root, "Done migration", "Done report");
        assertEquals(screen.getString(R.string.order_by_complete_date), order.getText().toString());
        // Offered: by name, by complete date, by owner.
        List<String> offered = sortBy(root, 2);
        assertEquals(3, offered.size());
        // contains rather than equals, because a row's text joins all its TextViews.
        assertTrue(offered.get(1), offered.get(1).contains(screen.getString(R.string.order_by_complete_date)));
        showing(root, "Done report", "Done migration");
        assertEquals(screen.getString(R.string.order_by_owner), order.getText().toString());

        status(root, R.string.aborted);
        showing(root, "Old survey");
        // Preparing projects are offered to this user, who may create projects.
        await(() -> chips(root).size() == 4);
        status(root, R.string.preparing);
        showing(root, "Prep plan");
    }
}
