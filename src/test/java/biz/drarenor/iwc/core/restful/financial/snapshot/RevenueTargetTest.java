package biz.drarenor.iwc.core.restful.financial.snapshot;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import biz.drarenor.iwc.core.restful.ServiceSession;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.PeriodValue;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProfitSummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.core.restful.financial.snapshot.revenue.SaveRevenueTargetEndpoint;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import stubserver.StubServer;

/**
 * A month's revenue target maintained and read back in the year's target query, through the requests
 * TurnoverBossService joins for MaintainValueFragment (saveSnapshot: SaveRevenueTargetEndpoint) and
 * TargetFragment (querySnapshot: GetCompareTurnoverTargetEndpoint), signed in to the demo account
 * that owns group g-demo. TurnoverBossService itself is not in the build yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RevenueTargetTest {

    private StubServer server;

    /** Started for each test, after Robolectric has set up its security provider, so the server's TLS uses it too. */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static class Heard<T> implements ServiceRequest.ServiceCallback<T> {
        volatile T data;
        volatile boolean succeeded;
        volatile ServiceException error;

        boolean ended() {
            return succeeded || error != null;
        }

        @Override public void onSuccess(T result) { data = result; succeeded = true; }
        @Override public void onError(ServiceException e) { error = e; }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMaintainedMonthTargetIsReadBackInTheYearsTargets() throws Exception {
        ServiceSession session = ServiceSession.open(RuntimeEnvironment.getApplication(), server.baseUrl());
        assertNull(session.signIn("demo@example.com", "demo1234"));
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // MaintainValueFragment.buildRequest, after the user typed "120,000" for May.
        SnapshotFilter target = new SnapshotFilter();
        target.setCurrency("TWD");
        target.setCurrencyName("NT$");
        target.setYear(year);
        target.setMonth("5");
        target.setTarget("120,000".replaceAll(",", "").trim());
        SaveRevenueTargetEndpoint save = new SaveRevenueTargetEndpoint("g-demo", target);
        Heard<Object> saved = new Heard<>();
        save.setCallback(saved);
        save.execute(save.getRequestTag());
        await(saved::ended);
        assertNull(saved.error);

        // TargetFragment asks by month (mode 0) for the year.
        ModeRequest byMonth = new ModeRequest();
        byMonth.setMode(0);
        GetCompareTurnoverTargetEndpoint query = new GetCompareTurnoverTargetEndpoint("g-demo", year, byMonth);
        Heard<ProfitSummary> read = new Heard<>();
        query.setCallback(read);
        query.execute(query.getRequestTag());
        await(read::ended);
        assertNull(read.error);

        PeriodValue may = null;
        for (PeriodValue month : read.data.getProfitDetail()) {
            if (month.getMonthOrQuarter() == 5) {
                may = month;
            }
        }
        assertNotNull(may);
        assertEquals("120000", may.getTarget());
    }
}
