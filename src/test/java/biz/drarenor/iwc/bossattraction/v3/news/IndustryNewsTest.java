/*
 * Sets up industry news on Home as the demo owner against a stub server. It starts from the
 * default single category, opens the category settings, changes the picked categories, and adds a
 * custom one. Back on Industry news, it checks the tab order and each tab's articles. Two helpers
 * reach into the view tree: tap clicks a text the way a user would, and page reads what a pager
 * page shows.
 */
package biz.drarenor.iwc.bossattraction.v3.news;

import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.current;
import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.texts;
import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.controller.news.CustomNewsCategoryFragment;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsCategoryFragment;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Industry news as the demo owner sets it up on Home: the categories picked in its settings
 * (NewsCategoryFragment), a custom category added there (CustomNewsCategoryFragment), and one tab
 * per category with its articles (IndustryNewsFragment's pager of NewsRecyclerFragment).
 */
@RunWith(AppTestRunner.class)
public class IndustryNewsTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        SignedInHome.close();
        server.stop();
    }

    /** Taps the text as the user does: its nearest clickable view takes it. */
    private static void tap(View view, String text) {
        // Only an exact whole-text match counts. The walk goes on through every branch, so each
        // matching TextView in the tree gets tapped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            // Climbs to the nearest ancestor with a click listener; if none has one, the topmost
            // view reached takes the click.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** What the pager's page for the tab shows. */
    private static List<String> page(IndustryNewsFragment news, int position) {
        View pager = news.getView().findViewById(R.id.industryNewsFragment_viewPager);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the tag
        // finds the fragment for that tab.
        Fragment page = news.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        // Returns an empty list while the page does not exist or is not added, so an await on its
        // contents simply keeps polling.
        return page == null || !page.isAdded() ? new ArrayList<>() : texts(page.getView());
    }

    @Test
    public void twoIndustriesAndANewCustomCategoryShowTheirArticles() throws Exception {
        HomeActivity home = SignedInHome.open();
        IndustryNewsFragment news = SignedInHome.show(home, IndustryNewsFragment.newInstance());
        // A new user's one category (the default, 20003), with its articles in the data file.
        await(() -> texts(news.getView().findViewById(R.id.industryNewsFragment_tabLayout)).contains("Chemical industry news")
                && page(news, 0).size() > 0);

        // The settings: Electronic and Food instead of the first category.
        news.getView().findViewById(R.id.industryNewsFragment_floatingButton).performClick();
        await(() -> current(home) instanceof NewsCategoryFragment && texts(current(home).getView()).contains("Custom category"));
        // Each tap toggles a category: this picks Electronic and Food and drops Chemical industry.
        for (String category : Arrays.asList("Electronic news", "Food news", "Chemical industry news")) {
            tap(current(home).getView(), category);
        }

        // A custom category of its own words.
        tap(current(home).getView(), "Custom category");
        await(() -> current(home) instanceof CustomNewsCategoryFragment && current(home).getView() != null);
        ((EditText) current(home).getView().findViewById(R.id.customNewsCategory_nameEditText)).setText("Metals desk");
        ((EditText) current(home).getView().findViewById(R.id.customNewsCategory_keywordsEditText)).setText("copper");
        // Confirming the custom category returns to the settings screen, where "Metals desk" must
        // now be listed.
        shadowOf(home).clickMenuItem(R.id.action_confirm);
        await(() -> current(home) instanceof NewsCategoryFragment && texts(current(home).getView()).contains("Metals desk"));
        // The second confirm leaves the settings and goes back to Industry news.
        shadowOf(home).clickMenuItem(R.id.action_confirm);

        // Back on Industry news: a tab per category, each with its articles.
        await(() -> current(home) == news && texts(news.getView().findViewById(R.id.industryNewsFragment_tabLayout)).size() == 3);
        // The custom category's tab comes first, then the two picked industries.
        assertEquals(Arrays.asList("Metals desk", "Electronic news", "Food news"),
                texts(news.getView().findViewById(R.id.industryNewsFragment_tabLayout)));
        await(() -> page(news, 0).contains("Copper price climbs for third week")
                && page(news, 1).contains("Circuit makers expand capacity"));
        // The pages do not share one list: page 0 lacks the electronics article, and page 1 has
        // the copper article but not the chip rumour.
        assertTrue(!page(news, 0).contains("Circuit makers expand capacity"));
        assertTrue(page(news, 1).contains("Copper price climbs for third week"));
        assertTrue(!page(news, 1).contains("Rumour of chip shortage denied"));

        ((ViewPager) news.getView().findViewById(R.id.industryNewsFragment_viewPager)).setCurrentItem(2);
        await(() -> page(news, 2).contains("Harvest outlook lifts food stocks"));
    }
}
