/*
 * Checks GuidePagerAdapter inside the collection_fragment layout, through that layout's ViewPager
 * and TabLayout as CollectionFragmentViews exposes them, with a plain Activity and Application.
 * Three TextView pages are given to the adapter, and setupWithViewPager links tabs and pages. The
 * test checks that link both ways, first by selecting a tab and then by turning the page. Each
 * change is followed by idling the main looper so pending layout and selection work runs before
 * the asserts.
 */
package biz.drarenor.iwc.bossattraction.controller.guide.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.collection.views.CollectionFragmentViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide pager's pages under the tab row of the collection screen's layout (the screens that
 * join a pager adapter to its TabLayout are not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuidePagerAdapterTest {

    @Test
    public void choosingATabShowsItsPageAndTurningThePageSelectsItsTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without a parent and then set as the content view, so the pager and tab row are
        // attached and can lay out.
        View root = LayoutInflater.from(activity).inflate(R.layout.collection_fragment, null);
        activity.setContentView(root);
        CollectionFragmentViews views = new CollectionFragmentViews(root);

        List<View> pages = new ArrayList<>();
        for (String title : new String[]{"first", "second", "third"}) {
            TextView page = new TextView(activity);
            page.setText(title);
            pages.add(page);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        adapter.setPages(pages);
        views.viewPager.setAdapter(adapter);
        // setupWithViewPager makes one tab per adapter page and keeps the selected tab and the
        // current page in step.
        views.tabLayout.setupWithViewPager(views.viewPager);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, views.tabLayout.getTabCount());
        assertEquals(0, views.tabLayout.getSelectedTabPosition());
        // The adapter places the page view itself in the pager, so the first page's parent is the
        // pager.
        assertSame(views.viewPager, pages.get(0).getParent());

        // Selecting tab 2 moves the pager to page 2, whose view is then attached as well.
        views.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, views.viewPager.getCurrentItem());
        assertSame(views.viewPager, pages.get(2).getParent());

        // The reverse direction: setting the current page selects its tab.
        views.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, views.tabLayout.getSelectedTabPosition());
    }
}
