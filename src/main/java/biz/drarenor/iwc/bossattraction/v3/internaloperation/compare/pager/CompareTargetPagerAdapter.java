/*
 * Drives a two-page season/month pager whose pages are two LinearLayouts built by
 * CompareTargetPagerViews. The constructor tints and links the tab layout, sets this adapter on
 * the pager, and resizes the pager when a page is selected. setData inflates a
 * CompareTargetDataHolder row per item into each page, then resizes the pager to the current
 * page's measured content height. The same two page views are added to and removed from the pager
 * as it instantiates and destroys pages.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.pager;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.holders.CompareTargetDataHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.CompareTargetData;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.views.CompareTargetPagerViews;
import biz.drarenor.iwc.core.util.ViewUtils;

import java.util.List;

public class CompareTargetPagerAdapter extends PagerAdapter {
    private Activity activity;
    private CompareTargetPagerViews views;

    private LayoutInflater inflater;
    /**
     * These two layouts are the pager's page views and are kept for the adapter's lifetime;
     * setData refills them in place.
     */
    private LinearLayout seasonLayout;
    private LinearLayout monthLayout;

    public CompareTargetPagerAdapter(Activity activity, View container, int selectedTabColor) {
        this.activity = activity;
        this.views = new CompareTargetPagerViews(container);
        this.inflater = LayoutInflater.from(activity);
        this.seasonLayout = views.seasonContainer;
        this.monthLayout = views.monthContainer;

        setupTabs(selectedTabColor);
        setupPager();
    }

    private void setupTabs(int selectedTabColor) {
        // selectedTabColor is a color resource id, resolved here before it is applied.
        views.tabLayout.setSelectedTabIndicatorColor(activity.getResources().getColor(selectedTabColor));
        views.tabLayout.setupWithViewPager(views.viewPager);
    }

    private void setupPager() {
        views.viewPager.setAdapter(this);
        // Only page selection matters; the scroll callbacks are left empty.
        views.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The two pages can hold different numbers of rows, so the height is recomputed
                // for the page just selected.
                updatePagerHeight();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // Resizes the pager to the measured height of the current page's content.
    private void updatePagerHeight() {
        int currentItem = views.viewPager.getCurrentItem();
        int height = 0;

        // Page 0 is season and page 1 is month, matching getPageView; any other index would leave
        // the height at 0.
        switch (currentItem) {
            case 0:
                height = ViewUtils.measureHeight(seasonLayout, activity);
                break;
            case 1:
                height = ViewUtils.measureHeight(monthLayout, activity);
                break;
        }

        ViewGroup.LayoutParams params = views.viewPager.getLayoutParams();
        // Replaces the layout height with the measured pixel value so the pager fits its current
        // page.
        params.height = height;
        views.viewPager.setLayoutParams(params);
        views.viewPager.invalidate();
    }

    /**
     * The month list comes first here, while the season page comes first in the pager. Only the
     * currently shown page's height is applied now; the other is measured when it is selected.
     */
    public void setData(List<CompareTargetData> monthData, List<CompareTargetData> seasonData) {
        fillLayout(monthLayout, monthData);
        fillLayout(seasonLayout, seasonData);
        updatePagerHeight();
    }

    private void fillLayout(LinearLayout layout, List<CompareTargetData> data) {
        // Clearing first makes repeated calls replace rows instead of appending; an empty list
        // leaves an empty page.
        layout.removeAllViews();
        for (CompareTargetData targetData : data) {
            // attachToRoot is false, so the inflated row is added to the target layout explicitly
            // below.
            CompareTargetDataHolder holder = new CompareTargetDataHolder(inflater.inflate(R.layout.internal_operation_compare_target_data_item, seasonLayout, false));
            holder.bindInfo(targetData);
            layout.addView(holder.itemView);
        }
    }

    @Override
    public int getCount() {
        // There are always exactly two pages, season and month.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the page view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the same layout instance each time; destroyItem detaches it so it can be
        // re-added later.
        View pageView = getPageView(position);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View getPageView(int position) {
        switch (position) {
            case 0:
                return seasonLayout;
            case 1:
                return monthLayout;
            default:
                // Not reached in practice, since getCount limits positions to 0 and 1.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getString(R.string.season);
            case 1:
                return activity.getString(R.string.month);
            default:
                // Other positions fall back to the base PagerAdapter title.
                return super.getPageTitle(position);
        }
    }
}
