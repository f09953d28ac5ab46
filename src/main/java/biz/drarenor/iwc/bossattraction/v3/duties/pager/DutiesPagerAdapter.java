/*
 * Feeds a ViewPager with one MonitorIndicatorFragment per MenuItem, each given the same shared
 * start and end range. Callers store new data with setItems and setRange. Because getItemPosition
 * reports every page as gone, a data-change notification makes the pager rebuild all pages.
 * instantiateItem then pushes the current item and range into fragments the FragmentManager
 * already holds, while getItem builds new ones with the same values.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.v3.duties.fragment.MonitorIndicatorFragment;
import biz.drarenor.iwc.core.restful.monitor.model.MenuItem;
import biz.drarenor.iwc.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DutiesPagerAdapter extends FragmentPagerAdapter {
    private List<MenuItem> items = new ArrayList<>();
    /**
     * Default range until setRange is called; it is read both when a fragment is created and when
     * an existing one is reattached.
     */
    private int startValue = ViewUtils.getDefaultStartValue();
    private int endValue = ViewUtils.getDefaultEndValue();

    public DutiesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // Reuses the page fragment and hands it the current item and range
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        MonitorIndicatorFragment fragment = (MonitorIndicatorFragment) super.instantiateItem(container, position);

        // super may return a fragment kept from an earlier binding and built with older data, so
        // the current item and range are pushed again here; without this a reused page would keep
        // stale values.
        fragment.updateMenu(this.items.get(position), startValue, endValue);

        return fragment;
    }

    // Creates the fragment for a page
    @Override
    public Fragment getItem(int position) {

        return MonitorIndicatorFragment.newInstance(this.items.get(position), startValue, endValue);

    }

    // Number of pages
    @Override
    public int getCount() {
        return this.items.size();
    }

    // Title of a page
    @Override
    public CharSequence getPageTitle(int position) {
        return this.items.get(position).getMenuName();
    }

    // -2 (POSITION_NONE): pages are always rebuilt when the data changes
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    /**
     * Only stores the range; pages pick it up the next time instantiateItem or getItem runs for
     * them.
     */
    public void setRange(int startValue, int endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public synchronized void setItems(final List<MenuItem> items) {

        // A null list is ignored and the previous items stay. Any other list is kept by reference,
        // so later changes by the caller show up in getCount.
        if (items != null)
            this.items = items;
    }
}
