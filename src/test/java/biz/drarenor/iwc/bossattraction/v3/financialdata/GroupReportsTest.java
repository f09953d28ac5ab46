/*
 * Drives the demo group's financial report screens against a stub server and checks the figures
 * they show. Before each test, setup starts the server with no changes to its data, signs in, and
 * then sets the WorkingCircle session to year 2025 and month 12. Teardown closes the screens,
 * removes those counts and stops the server. Each test shows a fragment with SignedInApp.show,
 * then calls showing(), which polls the fragment's view tree until its visible texts contain the
 * expected run, in order.
 */
package biz.drarenor.iwc.bossattraction.v3.financialdata;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;
import biz.drarenor.iwc.bossattraction.v3.compare_to.CompareFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.fragment.BudgetAchieveFragment;
import biz.drarenor.iwc.bossattraction.v3.performance.InternalOperatingPerformanceFragment;
import biz.drarenor.iwc.bossattraction.v3.performance.PerformanceTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * The demo group's financial reports from the data file (figures from January 2025), the user
 * having picked December 2025: operating performance, ratio analysis with the app's default
 * indicators, the comparison with a public company, and budget achieve.
 */
@RunWith(AppTestRunner.class)
public class GroupReportsTest {

    /**
     * Started fresh in start() for each test and stopped last in stop().
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = SignedInApp.startServer(data -> { });
        SignedInApp.signIn();
        // The session counts sit on a shared SessionManager instance, so stop() removes them;
        // otherwise the next test would start with December 2025 already chosen.
        SessionManager.getInstance().setCounts(SessionManager.SessionType.WorkingCircle, 2025, 12);
    }

    @After
    public void stop() {
        // Screens are closed before the counts go and before the server stops, so no open screen
        // is left reading either.
        SignedInApp.closeScreens();
        SessionManager.getInstance().removeCounts(SessionManager.SessionType.WorkingCircle);
        server.stop();
    }

    /** Waits until the texts the screen shows, in order, hold the expected ones one after another. */
    private static void showing(Fragment screen, String... expected) throws InterruptedException {
        // Kept outside the lambda so the last snapshot is still available to the failure message
        // below.
        List<String> texts = new ArrayList<>();
        try {
            await(() -> {
                // Cleared on every poll so the list holds only what the current view tree shows,
                // not texts gathered over earlier attempts.
                texts.clear();
                collect(screen.getView(), texts);
                // indexOfSubList needs the expected texts next to each other and in order. For
                // example, "Operating income", "5,334" matches when those two are neighbours, but
                // not when another shown text falls between them.
                return Collections.indexOfSubList(texts, Arrays.asList(expected)) >= 0;
            });
        } catch (AssertionError e) {
            // Whatever AssertionError await gives up with is rethrown with the texts last seen, so
            // a failure shows what the screen held.
            throw new AssertionError("showing " + texts, e);
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any of its ancestors is not visible, so hidden labels
        // never enter the list.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited depth first in index order, so texts arrive in tree order, which is
        // the order showing() compares against.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void operatingPerformanceShowsTheYearToDecember() throws Exception {
        Fragment screen = InternalOperatingPerformanceFragment.newInstance(PerformanceTab.FinancialData.name());
        SignedInApp.show(screen);
        // 2025 in thousands: revenue 53,682, cost 37,190, operating income 5,334.
        showing(screen, "Operating revenue", "53,682", "Operating cost", "37,190");
        showing(screen, "Operating income", "5,334");
    }

    @Test
    public void ratioAnalysisShowsTheDefaultIndicators() throws Exception {
        Fragment screen = InternalOperatingPerformanceFragment.newInstance(PerformanceTab.RatioAnalysis.name());
        SignedInApp.show(screen);
        // All four label and value pairs must appear as a single unbroken run.
        showing(screen, "Cost of sales ratio(%)", "69.28", "Debt ratio(%)", "39.73",
                "Operating expense ratio(%)", "20.78", "Collection rate(%)", "93");
    }

    @Test
    public void compareWithTheCompanyShowsItsQuarterAndValues() throws Exception {
        // The favourite company is written into the cached profile before the Compare screen is
        // created, so the screen can find it when it loads.
        UserSettings settings = AppManager.getUserProfileModule().loadUserProfile();
        FavoriteCompany company = new FavoriteCompany();
        company.setUnitNumber("81000001");
        company.setBriefName("Harbor Light");
        settings.setFavoriteCompanies(new ArrayList<>(Collections.singletonList(company)));
        AppManager.getUserProfileModule().cacheUserProfile(settings);

        Fragment screen = CompareFragment.newInstance(0);
        SignedInApp.show(screen);
        showing(screen, "Public companies' latest data", "2025-Q4");
        showing(screen, "Cost of sales ratio", "(%)", "Demo Trading Co.", "69.28", "Harbor Light", "68.07");
    }

    @Test
    public void budgetAchieveShowsTheMonthsOfTheYear() throws Exception {
        Fragment screen = CompareFragment.newInstance(3);
        SignedInApp.show(screen);
        BudgetAchieveFragment budget = null;
        // Keeps the last BudgetAchieveFragment among the child fragments; budget stays null if
        // none is attached.
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            budget = page instanceof BudgetAchieveFragment ? (BudgetAchieveFragment) page : budget;
        }
        // This year's months first, then back to 2025.
        showing(budget, "Operating income", "Operating gross profit", "Operating expenses", "Current net profit", "1");
        // One click on Previous for each year after 2025. In 2027 that is two clicks (2027, then
        // 2026); in 2025 it is none.
        for (int year = Calendar.getInstance().get(Calendar.YEAR); year > 2025; year--) {
            budget.getView().findViewById(R.id.pageNavigation_previousImageView).performClick();
        }
        // January 2025: revenue 4,200,000 dollars (4,200 thousand) against the data file's budget of 4,520
        // thousand, 92.92 % achieved, each figure beside its label.
        showing(budget, "1", "Actual value", "4,200", "Budget value", "4,520", "Achievement rate", "92.92");
    }
}
