package biz.drarenor.iwc.core.restful.financial.snapshot;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareTurnoverTargetRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareTurnoverTargetResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.query.TurnoverBossService;
import biz.drarenor.iwc.bossattraction.request.EmptyOrErrorCallback;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.PeriodValue;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProfitSummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Calendar;

import stubserver.StubServer;

/**
 * A month's revenue target maintained and read back in the year's target list, the way the two
 * screens do it in the booted app, signed in through LoginManager as the demo user (owner of g-demo):
 * MaintainValueFragment saves through its own TurnoverBossService.saveSnapshot; TargetFragment posts
 * CompareTurnoverTargetRequest on the shared bus, which AppManager2 hands to TurnoverBossService, and
 * reads the CompareTurnoverTargetResult tagged with its request key.
 */
@RunWith(AppTestRunner.class)
public class RevenueTargetTest {

    private StubServer server;
    private final TargetScreen screen = new TargetScreen();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        // Registered before any request is posted, so no result is missed. It is unregistered in
        // stopServer so later tests' posts do not reach this screen.
        HolderRegistry.getSharedHolder().register(screen);
    }

    @After
    public void stopServer() {
        HolderRegistry.getSharedHolder().unregister(screen);
        server.stop();
    }

    /** TargetFragment.onEventReceived's part: the results of its latest request. */
    public static class TargetScreen implements MainEventListener<ValueHolder> {
        /**
         * Volatile because the event handler writes these fields while the test's await loop reads
         * them.
         */
        volatile Object requestKey;
        volatile Resource.State state;
        volatile ProfitSummary data;

        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder event) {
            if (event.getValue() == RequestType.GetCompareTurnoverTargetResult) {
                CompareTurnoverTargetResult result = (CompareTurnoverTargetResult) event;
                // Only the result tagged with the latest request's key is taken; answers to
                // earlier loads are ignored.
                if (requestKey != null && requestKey.equals(result.getTag())) {
                    data = result.getData();
                    state = result.getState();
                }
            }
        }

        /** TargetFragment.loadTargets for a year (mode 0: by month). */
        void load(int year, boolean reload) {
            // Cleared before posting, so await waits for this load's answer rather than seeing the
            // previous one.
            state = null;
            data = null;
            FlaggedResult request = new CompareTurnoverTargetRequest("g-demo", year, 0, reload);
            requestKey = request.getData();
            HolderRegistry.getSharedHolder().post(request);
        }

        String targetOf(int month) {
            for (PeriodValue value : data.getProfitDetail()) {
                if (value.getMonthOrQuarter() == month) {
                    return value.getTarget();
                }
            }
            // Null when the month is not in the list.
            return null;
        }
    }

    /** MaintainValueFragment.save: the user typed the amount for the month; null when saved, else the error. */
    private static RestErrorType maintain(int year, String month, String typed) throws InterruptedException {
        SnapshotFilter request = new SnapshotFilter();
        request.setCurrency("TWD");
        request.setCurrencyName("NT$");
        request.setYear(year);
        request.setMonth(month);
        // The typed "120,000" is sent as "120000", which is the form read back from the list.
        request.setTarget(typed.replaceAll(",", "").trim());
        final RestErrorType[] outcome = new RestErrorType[1];
        // Arrays let the anonymous callback report back. onEmpty means saved and leaves outcome
        // null.
        final boolean[] ended = new boolean[1];
        new TurnoverBossService().saveSnapshot("g-demo", request, new EmptyOrErrorCallback() {
            @Override public void onEmpty() { ended[0] = true; }
            @Override public void onError(RestErrorType error) { outcome[0] = error; ended[0] = true; }
        });
        await(() -> ended[0]);
        return outcome[0];
    }

    @Test
    public void aMaintainedMonthTargetIsReadBackInTheYearsTargets() throws Exception {
        assertNull(AppManager.getLoginModule().loginSync("demo@example.com", "demo1234", "device-1"));
        // The current year, so the test works with whatever year the service treats as current.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // The list is opened first (and cached), then May's target is maintained and the list shown again.
        screen.load(year, false);
        await(() -> screen.state == Resource.State.HasData);
        assertNull(maintain(year, "5", "120,000"));
        screen.load(year, false);
        await(() -> screen.state == Resource.State.HasData);
        assertEquals("120000", screen.targetOf(5));

        // A second value for the same month replaces the first; the other months keep theirs.
        String april = screen.targetOf(4);
        assertNull(maintain(year, "5", "95,500"));
        screen.load(year, true);
        await(() -> screen.state == Resource.State.HasData);
        assertEquals("95500", screen.targetOf(5));
        assertEquals(april, screen.targetOf(4));
        // The year's list still includes December after May's target was replaced.
        assertNotNull(screen.targetOf(12));
    }

}
