/*
 * Signs in as the demo user, then asks the StubServer for one public company's subject-4000 values
 * for the four quarters of 2025. It checks that the values come back in quarter order. A
 * SubjectPublicValueRequest carries a PublicPeriodRequest of periods, subject ids and company ids.
 * Its callback fills one of two one-element arrays, and await returns as soon as either is set.
 * The values are then picked out with the model's findSubjects for the same company, year and
 * subject.
 */
package biz.drarenor.iwc.core.restful.financial.subject;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import biz.drarenor.iwc.core.restful.ServiceSession;
import biz.drarenor.iwc.core.restful.financial.subject.model.PeriodSpec;
import biz.drarenor.iwc.core.restful.financial.subject.model.PublicPeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.QuarterTrendData;
import biz.drarenor.iwc.core.restful.financial.subject.model.SubjectValue;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * A public company's figures (operating revenue, subject 4000, each quarter of 2025) through the
 * request SubjectHandler.fetchPublicSubjectValue sends (SubjectPublicValueRequest), read with the
 * model's own findSubjects. The company is Harbor Light (P1001), which the search for "light" finds
 * (bossattraction.v3.search.SearchCompanyFiguresTest goes from that search to the screen's figures).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublicCompanyFiguresTest {

    private StubServer server;

    /** Started for each test, after Robolectric has set up its security provider, so the server's TLS uses it too. */
    @Before
    public void startServer() throws Exception {
        // A fresh server for each test, stopped in stopServer.
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCompanysQuarterlyRevenueComesBackByQuarter() throws Exception {
        // The session is opened inside the test, after the server has started, so it uses this
        // server's baseUrl. signIn returns null on success.
        ServiceSession session = ServiceSession.open(RuntimeEnvironment.getApplication(), server.baseUrl());
        assertNull(session.signIn("demo@example.com", "demo1234"));

        List<PeriodSpec> quarters = new ArrayList<>();
        // Each quarter is given its closing month: q * 3 gives 3, 6, 9 and 12 for quarters 1 to 4.
        for (int q = 1; q <= 4; q++) {
            PeriodSpec period = new PeriodSpec();
            period.setYear(2025);
            period.setQuarter(q);
            period.setMonth(q * 3);
            quarters.add(period);
        }
        PublicPeriodRequest query = new PublicPeriodRequest();
        query.setPeriods(quarters);
        query.setSubjectIds(Arrays.asList("4000"));
        query.setPublicCompanyIdList(Arrays.asList("P1001"));
        query.setSingle(true);

        // One-element final arrays let the anonymous callback hand its result back to the test
        // method.
        final QuarterTrendData[] figures = new QuarterTrendData[1];
        final ServiceException[] error = new ServiceException[1];
        SubjectPublicValueRequest request = new SubjectPublicValueRequest("4000", query);
        request.setCallback(new ServiceRequest.ServiceCallback<QuarterTrendData>() {
            @Override public void onSuccess(QuarterTrendData data) { figures[0] = data; }
            @Override public void onError(ServiceException e) { error[0] = e; }
        });
        request.execute(request.getRequestTag());
        // Waiting ends on either outcome, so a failed request reaches the error assert instead of
        // waiting on.
        await(() -> figures[0] != null || error[0] != null);
        assertNull(error[0]);

        List<String> revenue = new ArrayList<>();
        for (SubjectValue value : figures[0].findSubjects("P1001", 2025, "4000")) {
            revenue.add(value.getValue());
        }
        // List equality compares by position, so the values must arrive in order from quarter 1 to
        // quarter 4, not merely as the same set.
        assertEquals(Arrays.asList("900000000", "1009800000", "936360000", "859578480"), revenue);
    }
}
