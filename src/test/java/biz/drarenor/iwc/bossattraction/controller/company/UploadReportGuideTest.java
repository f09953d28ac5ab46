package biz.drarenor.iwc.bossattraction.controller.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.controller.indicatorplacement.CompareIndicatorListFragment;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareByCompany;
import biz.drarenor.iwc.bossattraction.controller.upload_financial_report_guild.UploadFinancialReportGuildActivity;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * The demo owner's ERP circle (g-erp), which has no financial report: its company screen's no-report
 * state offers the upload, which opens the upload-report guide; Got it on its last step closes it.
 */
@RunWith(AppTestRunner.class)
public class UploadReportGuideTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        SignedInHome.close();
        server.stop();
    }

    @Test
    public void theUploadButtonOpensTheGuideWhoseGotItClosesIt() throws Exception {
        HomeActivity home = SignedInHome.open();
        // As a tap on the circle in the working circle's list does.
        SessionManager.getInstance().switchUser("g-erp");
        CompareIndicatorListFragment screen = SignedInHome.show(home, CompareIndicatorListFragment.newInstance(
                new IndustryCompareByCompany(SessionManager.getInstance().getCurrentUser())));
        // What the screen shows when the service has no figures for its own company.
        screen.hideEmptyLayout(screen.getView());
        Button upload = screen.getView().findViewById(R.id.empty_layout_button);
        assertEquals(Arrays.asList("No financial report has been uploaded for this company yet.", "Upload financial report"),
                SignedInHome.texts((View) upload.getParent()));
        upload.performClick();

        UploadFinancialReportGuildActivity guide = Robolectric.buildActivity(UploadFinancialReportGuildActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = guide.findViewById(R.id.uploadFinancialReportGuild_viewPager);
        // Both steps are laid out; only the last one offers Got it.
        assertEquals(Arrays.asList(
                "On a computer, open the service's website in a web browser and sign in with this account.",
                "Choose Upload financial report, pick the report's file and send it. Its figures then show on these screens.",
                "Got it"), SignedInHome.texts(pager));
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment step : guide.getSupportFragmentManager().getFragments()) {
            View gotIt = step.getView().findViewById(R.id.uploadFinancialReportGuild_gotItButton);
            if (gotIt.getVisibility() == View.VISIBLE) {
                gotIt.performClick();
            }
        }
        assertTrue(guide.isFinishing());
    }
}
