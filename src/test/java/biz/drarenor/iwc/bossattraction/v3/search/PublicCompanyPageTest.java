/*
 * Runs the signed-in Home screen under Robolectric against a local StubServer and walks the
 * public-company flows: finding a company by name, opening its page, its finance tab, the
 * industries list, the favourite toggle and the recently viewed list. Each test starts from
 * SignedInHome.open(), and most reach the company page through openNorthfield. They then poll the
 * UI with await until the server's answers show up. The SearchScreen from SearchCompanyFiguresTest
 * sits on MainEventBus for the length of each test. The row, tap and type helpers walk the view
 * tree, so the text or query reaches whichever nested view holds it.
 */
package biz.drarenor.iwc.bossattraction.v3.search;

import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.current;
import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.texts;
import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.bus.MainEventBus;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.v3.compare_to.PublicCompanyCompareFragment;
import biz.drarenor.iwc.bossattraction.v3.home.HomeFragment;
import biz.drarenor.iwc.bossattraction.v3.loader.PublicCompanyInfoFragment;
import biz.drarenor.iwc.bossattraction.v3.search.adapter.CompanySearchAdapter;
import biz.drarenor.iwc.bossattraction.v3.section.model.FinancialItem;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.util.DisplayFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * A public company as the demo owner opens it on Home: the company search (SearchCompanyFragment),
 * its row for a company found by name, the company's page (PublicCompanyInfoFragment) with the
 * public-company bottom bar of HomeActivity, its finance tab (PublicCompanyCompareFragment's indicator trend), the
 * way into the industries (SelectCompanyByIndustryFragment), and Home's intelligence heading back into the search.
 */
@RunWith(AppTestRunner.class)
public class PublicCompanyPageTest {

    private StubServer server;
    /**
     * Shared with openNorthfield: its search() posts the search event and blocks until an answer
     * tagged for the search screen and the current query arrives.
     */
    private final SearchCompanyFiguresTest.SearchScreen search = new SearchCompanyFiguresTest.SearchScreen();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // The base URL is read back from the started server rather than fixed, so every endpoint
        // points at whatever address start(0) bound.
        ApiEndpoints.setBaseUrl(server.baseUrl());
        // Must come before any search() call, because the answer only reaches SearchScreen while
        // it is registered; without it search() would wait until await gives up.
        MainEventBus.getSharedHolder().register(search);
    }

    @After
    public void stopServer() {
        // Teardown runs in the reverse order of setup: off the bus first, then the signed-in Home
        // closed, and the server stopped last.
        MainEventBus.getSharedHolder().unregister(search);
        SignedInHome.close();
        server.stop();
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only the children the RecyclerView currently has attached are checked, so a row outside
        // the laid-out area is not found; the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // null means the row is not shown yet, which is what the awaits poll on.
        return null;
    }

    /** Taps the text as the user does: its nearest clickable view takes it. */
    private static void tap(View view, String text) {
        // The whole text must be equal, not just contain the string, so "Northfield" does not
        // match a view reading "Northfield(9102)".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            // Climbs until some ancestor has a click listener; if none has one, the loop stops at
            // the topmost View and that view gets the click.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
        } else if (view instanceof ViewGroup) {
            // Every child is searched even after a match, so each TextView with exactly this text
            // gets its own click.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Found by "north" in the search, the company's row tapped: its page opens on Home. */
    private PublicCompanyInfoFragment openNorthfield(HomeActivity home) throws Exception {
        // listed() reads the answer's data and get(0) takes its first company, so this relies on
        // the search having ended in HasData with at least one company.
        search.search("north");
        // The row is built and bound outside the real list, the same way the result list binds it,
        // so its click goes through the adapter's own holder.
        CompanySearchAdapter adapter = new CompanySearchAdapter(home);
        adapter.addAll(Collections.singletonList(new FinancialItem(search.listed().get(0), false)));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(home), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("Northfield(9102)", ((TextView) row.itemView.findViewById(R.id.commonSelectCompany_nameTextView)).getText().toString());
        // The click makes the company current and opens its page on Home; the next await waits for
        // that fragment to become current and have a view.
        row.itemView.performClick();
        await(() -> current(home) instanceof PublicCompanyInfoFragment && current(home).getView() != null);
        View page = current(home).getView();
        // The page is up once both news lists have come in (the company's news name it); the industry's waits under its tab.
        await(() -> texts(page.findViewById(R.id.publicCompanyInfoFragment_companyNewsView)).size() > 0
                && ((ViewGroup) page.findViewById(R.id.publicCompanyInfoFragment_companyIndustryNewsView)
                        .findViewById(R.id.companyNewsList_newsListLayout)).getChildCount() > 0);
        return (PublicCompanyInfoFragment) current(home);
    }

    @Test
    public void aPublicCompanysPageShowsItsPriceAndItsIndustrysNews() throws Exception {
        HomeActivity home = SignedInHome.open();
        PublicCompanyInfoFragment page = openNorthfield(home);

        // The stock bar: today's price (the quote's float), the change against yesterday and its
        // percent (data file: 73.78, then 73.14).
        View bar = page.getView().findViewById(R.id.stockBar_rootLayout);
        // The quote arrives after the page, so wait for the change: 73.14 − 73.78 = −0.64, and
        // −0.64 / 73.78 ≈ −0.867 %, shown as "-0.87%".
        await(() -> texts(bar).contains("-0.64"));
        // Comparing the whole list checks both the order of the bar's texts and that it shows
        // nothing else.
        assertEquals(Arrays.asList("Stock", DisplayFormat.formatByMagnitude(73.14f), "-0.64", "-0.87%"), texts(bar));

        // Electronic components (A05) read their news category 20024: components or circuit, no rumour.
        ((TabLayout) page.getView().findViewById(R.id.publicCompanyInfoFragment_tabLayout)).getTabAt(1).select();
        // No await is needed after selecting the tab, because openNorthfield already waited for
        // this list to fill.
        View industryNews = page.getView().findViewById(R.id.publicCompanyInfoFragment_companyIndustryNewsView)
                .findViewById(R.id.companyNewsList_newsListLayout);
        assertTrue(texts(industryNews).contains("Circuit makers expand capacity"));
        assertTrue(texts(industryNews).contains("Copper price climbs for third week"));
        assertTrue(!texts(industryNews).contains("Rumour of chip shortage denied"));
    }

    @Test
    public void theIndustriesListTheirCompaniesFromTheSearchListsLastRow() throws Exception {
        HomeActivity home = SignedInHome.open();
        SearchCompanyFragment screen = SignedInHome.show(home, SearchCompanyFragment.newInstance());
        RecyclerView results = screen.getView().findViewById(R.id.searchCompanyFragment_recyclerView);
        // Before any query the list shows three rows, and the last of them is the way into the
        // industries.
        await(() -> results.getChildCount() == 3);

        // The last row, the way into the industries, says so.
        View last = results.getChildAt(2);
        // The row's texts must be exactly this one string.
        assertEquals(Collections.singletonList(home.getString(R.string.industry_category)), texts(last));
        last.performClick();
        await(() -> current(home) instanceof SelectCompanyByIndustryFragment && current(home).getView() != null);
        RecyclerView industries = current(home).getView().findViewById(R.id.selectCompanyByIndustry_recyclerView);
        // The industries are loaded from the server, so the test polls until that row is attached.
        await(() -> row(industries, "Electronic components") != null);

        // Electronic components in Taiwan, the region the demo owner may see (0000000001).
        tap(row(industries, "Electronic components"), "Electronic components");
        await(() -> row(industries, "Northfield") != null);
        // Both companies of the chosen industry are listed, and a company outside it is not.
        assertTrue(texts(industries).containsAll(Arrays.asList("Harbor Light", "Northfield")));
        assertTrue(!texts(industries).contains("Jade River"));
    }

    @Test
    public void aPublicCompanysFinanceTabListsItsIndicatorsTrend() throws Exception {
        HomeActivity home = SignedInHome.open();
        openNorthfield(home);
        // The company's navigation names its tabs.
        SignedInHome.tap(home.findViewById(R.id.homeActivity_bottomNavigationContainer), "Finance");
        await(() -> current(home) instanceof PublicCompanyCompareFragment && current(home).getView() != null);

        // The first tab asks for the company's quarterly trend (not the group's): a new user's indicators.
        View trend = current(home).getView();
        // The wait ends on one indicator; the next line assumes the other indicator came in with
        // the same answer.
        await(() -> texts(trend.findViewById(R.id.indicatorTrendingFragment_recyclerView)).contains("Debt ratio"));
        assertTrue(texts(trend.findViewById(R.id.indicatorTrendingFragment_recyclerView)).contains("Cost of sales ratio"));
    }

    @Test
    public void homesIntelligenceHeadingOpensTheSearchOnceAFavoriteExists() throws Exception {
        HomeActivity home = SignedInHome.open();
        openNorthfield(home);
        // Makes the opened company a favourite, so that Home's intelligence heading leads into the
        // search when the test returns to Home.
        home.findViewById(R.id.publicCompanyBottomNavigation_addCollectionLayout).performClick();
        home.onBackPressed();
        await(() -> current(home) instanceof HomeFragment && current(home).getView() != null);

        // The tap uses the heading's exact title string and reaches its clickable ancestor through
        // tap().
        tap(current(home).getView().findViewById(R.id.homeFragment_intelligenceLayout), home.getString(R.string.guide_intelligence_title));
        await(() -> current(home) instanceof SearchCompanyFragment && current(home).getView() != null);
        // Its search field comes with the next frame's menu, while the screen is still up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> favorites() throws Exception {
        List<String> ids = new ArrayList<>();
        // Reads the favourites as the user profile holds them at this moment, so each call sees
        // the effect of the clicks made before it.
        for (FavoriteCompany company : AppManager.getUserProfileModule().loadUserProfile().getFavoriteCompanies()) {
            // A null entry is kept as null rather than skipped, so the last assertion can check
            // that removing the favourite left no empty slot.
            ids.add(company == null ? null : company.getUnitNumber());
        }
        return ids;
    }

    @Test
    public void theCompanysBottomBarAddsItToTheAttentionListAndRemovesIt() throws Exception {
        HomeActivity home = SignedInHome.open();
        openNorthfield(home);
        View bottomBar = home.findViewById(R.id.homeActivity_bottomNavigationContainer);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        View button = bottomBar.findViewById(R.id.publicCompanyBottomNavigation_addCollectionLayout);
        TextView label = bottomBar.findViewById(R.id.publicCompanyBottomNavigation_addCollectionTextView);
        assertEquals(home.getString(R.string.add_to_favorite), label.getText().toString());

        // One click adds the company, and the label switches to the cancel text; a second click
        // removes it, and the label switches back.
        button.performClick();
        assertEquals(home.getString(R.string.cancel_collection), label.getText().toString());
        // The opened company is stored under this unit number.
        assertTrue(favorites().contains("P1002"));

        button.performClick();
        assertEquals(home.getString(R.string.add_to_favorite), label.getText().toString());
        assertTrue(!favorites().contains("P1002"));
        assertTrue(!favorites().contains(null));
    }

    /** Types the text into the search field of the screen's toolbar and lets the search's delay pass. */
    private static void type(View view, String text) {
        if (view instanceof SearchView) {
            ((SearchView) view).setQuery(text, false);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            type(((ViewGroup) view).getChildAt(i), text);
        }
        // This runs once for every view visited, so the clock moves one second per view in the
        // tree, not one second per call from a test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aCompanyOpenedFromTheSearchShowsUnderRecentlyViewed() throws Exception {
        HomeActivity home = SignedInHome.open();
        SearchCompanyFragment screen = SignedInHome.show(home, SearchCompanyFragment.newInstance());
        RecyclerView results = screen.getView().findViewById(R.id.searchCompanyFragment_recyclerView);
        // Lets the next frame put the toolbar's menu, and with it the search field, on screen
        // before typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Starting at the decor view lets type() find the SearchView wherever the toolbar nests
        // it.
        type(home.getWindow().getDecorView(), "north");
        await(() -> row(results, "Northfield(9102)") != null);
        tap(row(results, "Northfield(9102)"), "Northfield(9102)");
        await(() -> current(home) instanceof PublicCompanyInfoFragment && current(home).getView() != null);
        View page = current(home).getView();
        await(() -> texts(page.findViewById(R.id.publicCompanyInfoFragment_companyNewsView)).size() > 0);

        home.onBackPressed();
        // Checks for the same fragment instance, not just the same type, so the back press must
        // return to this search screen.
        await(() -> current(home) == screen && screen.getView() != null);
        // Clearing the query brings back the default list, where the recently viewed heading
        // appears.
        type(home.getWindow().getDecorView(), "");
        RecyclerView list = screen.getView().findViewById(R.id.searchCompanyFragment_recyclerView);
        await(() -> texts(list).contains(home.getString(R.string.recent_viewed)));
        List<String> shown = texts(list);
        // The entry right after the heading is the company just opened, shown by name alone
        // without the code in parentheses.
        assertEquals("Northfield", shown.get(shown.indexOf(home.getString(R.string.recent_viewed)) + 1));
    }
}
