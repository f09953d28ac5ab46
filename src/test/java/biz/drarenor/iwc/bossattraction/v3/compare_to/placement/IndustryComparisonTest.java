/*
 * Signs into Home against a StubServer whose data has this month's revenue, cost and expense
 * cleared, then opens Compare with the company and its Industry comparison tab by tapping visible
 * labels. signIn in @Before builds the server and Home, and stopServer in @After closes Home
 * before stopping the server. Every test reaches the page through openIndustryComparison; the
 * upload-guide test first makes the ERP circle current through the group list. The tests then
 * check the page's texts, the Switch industry dialog, and the guide activity started from the
 * page.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.placement;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.controller.upload_financial_report_guild.UploadFinancialReportGuildActivity;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;
import biz.drarenor.iwc.bossattraction.v3.compare_to.CompareFragment;
import biz.drarenor.iwc.bossattraction.v3.group.GroupListFragment;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/**
 * Home's Compare with the company, its Industry comparison tab: the followed indicators of a circle
 * with a financial report beside its industry's; for the ERP circle (g-erp), which has none, the
 * upload offer, which opens the upload-report guide whose Got it closes it. Switch industry offers the
 * industries to choose from.
 */
@RunWith(AppTestRunner.class)
public class IndustryComparisonTest {

    /**
     * Replaced in each test by signIn and stopped in stopServer.
     */
    private StubServer server;
    private HomeActivity home;

    @Before
    public void signIn() throws Exception {
        // This month's figures are booked by the day (see the data file), so the circle's are left out
        // of it and the year's ratios stay the same all month.
        server = SignedInApp.startServer(data -> {
            // Takes the year from the first four characters of firstMonth, which the figures
            // arrays count from.
            int firstYear = Integer.parseInt(data.get("firstMonth").getAsString().substring(0, 4));
            // Index of this month in the figures arrays, counted from January of the first year
            // with Calendar's zero-based months; for example, firstYear 2025 and March 2026 give 1
            // * 12 + 2 = 14.
            int thisMonth = (Calendar.getInstance().get(Calendar.YEAR) - firstYear) * 12 + Calendar.getInstance().get(Calendar.MONTH);
            JsonObject figures = SignedInApp.demoGroup(data).getAsJsonObject("figures");
            for (String measure : Arrays.asList("revenue", "cost", "expense")) {
                // Blanks this month's entry in each of the three series, leaving every other month
                // as the data file has it.
                figures.getAsJsonArray(measure).set(thisMonth, JsonNull.INSTANCE);
            }
        });
        // Opened only after the server is running, so Home's first requests reach it.
        home = SignedInHome.open();
    }

    @After
    public void stopServer() {
        // Home is closed before the server stops.
        SignedInHome.close();
        server.stop();
    }

    private View openIndustryComparison() throws Exception {
        SignedInHome.tap(home.getWindow().getDecorView(), "Compare with the company");
        // The fragment can be current before its view exists, and the tab tap below needs the
        // view.
        await(() -> SignedInHome.current(home) instanceof CompareFragment && SignedInHome.current(home).getView() != null);
        CompareFragment compare = (CompareFragment) SignedInHome.current(home);
        SignedInHome.tap(compare.getView(), "Industry comparison");
        // The tab's page is added to Compare's child fragments on its own schedule, so the method
        // waits until industryPage finds it with a view.
        await(() -> industryPage(compare) != null);
        return industryPage(compare);
    }

    private static View industryPage(CompareFragment compare) {
        List<Fragment> pages = compare.getChildFragmentManager().getFragments();
        // A null fragment list is treated as empty, so the method returns null until a page is
        // attached.
        for (Fragment page : pages == null ? Arrays.<Fragment>asList() : pages) {
            if (page instanceof IndustryPlacementFragment && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    @Test
    public void theFollowedIndicatorsStandBesideTheIndustry() throws Exception {
        View page = openIndustryComparison();

        // The Switch industry label marks the page as loaded before its texts are read.
        await(() -> SignedInHome.find(page, "Switch industry") != null);
        List<String> texts = SignedInHome.texts(page);
        // Each value is the text that directly follows its label in the page's text order.
        assertEquals("67.5", texts.get(texts.indexOf("Cost of sales ratio") + 1));
        assertEquals("19.32", texts.get(texts.indexOf("Operating expense ratio") + 1));
    }

    @Test
    public void switchIndustryOffersTheIndustries() throws Exception {
        View page = openIndustryComparison();

        SignedInHome.tap(page, "Switch industry");
        // A loading dialog comes first; the choice follows it once the industries are loaded.
        await(() -> ShadowDialog.getLatestDialog() != null && SignedInHome.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).containsAll(Arrays.asList("Electronic components(Default)", "Food")));
    }

    @Test
    public void aCircleWithoutReportOffersTheUploadGuideWhoseGotItClosesIt() throws Exception {
        GroupListFragment circles = SignedInHome.show(home, GroupListFragment.newInstance());
        // Tapping the circle makes it current and moves away from the list; back and the bottom
        // bar's Home then return to the home screen.
        SignedInHome.tap(circles.getView(), "Demo ERP Co.(1 people)");
        await(() -> !(SignedInHome.current(home) instanceof GroupListFragment));
        home.onBackPressed();
        SignedInHome.tap(home.findViewById(R.id.homeActivity_bottomNavigationContainer), "Home");
        View page = openIndustryComparison();

        await(() -> SignedInHome.find(page, "No financial report has been uploaded for this company yet.") != null);
        SignedInHome.tap(page, "Upload financial report");
        // Robolectric only records the intent, so the guide is built from it by hand below.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(UploadFinancialReportGuildActivity.class.getName(), started.getComponent().getClassName());

        UploadFinancialReportGuildActivity guide = Robolectric.buildActivity(UploadFinancialReportGuildActivity.class,
                started).setup().get();
        ViewPager pager = guide.findViewById(R.id.uploadFinancialReportGuild_viewPager);
        // Both steps are laid out; only the last one offers Got it.
        assertEquals(Arrays.asList(
                "On a computer, open the service's website in a web browser and sign in with this account.",
                "Choose Upload financial report, pick the report's file and send it. Its figures then show on these screens.",
                "Got it"), SignedInHome.texts(pager));
        // Moves to the second step so that its page is laid out and its button can be clicked.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment step : guide.getSupportFragmentManager().getFragments()) {
            View gotIt = step.getView().findViewById(R.id.uploadFinancialReportGuild_gotItButton);
            // Only the visible Got it, the one on the last step, is clicked.
            if (gotIt.getVisibility() == View.VISIBLE) {
                gotIt.performClick();
            }
        }
        // Got it finishes the guide.
        assertTrue(guide.isFinishing());
    }
}
