/*
 * Pages a ViewPager with one ManagementTreeChildFragment per MenuItem, all sharing one start and
 * end range. getItemPosition reports every page as gone, so a data change rebuilds all pages.
 * instantiateItem re-applies the current item and range through updateArguments to fragments the
 * FragmentManager kept, and getItem passes the same values to new ones.
 */
package biz.drarenor.iwc.bossattraction.v3.report.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.v3.management.tree.ManagementTreeChildFragment;
import biz.drarenor.iwc.core.restful.monitor.model.MenuItem;
import biz.drarenor.iwc.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportPagerAdapter extends FragmentPagerAdapter {

    private List<MenuItem> items = new ArrayList<>();
    private int startValue = ViewUtils.getDefaultStartValue();
    private int endValue = ViewUtils.getDefaultEndValue();

    public ReportPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // Reuses the page fragment and hands it the current item and range
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ManagementTreeChildFragment fragment = (ManagementTreeChildFragment) super.instantiateItem(container, position);

        // The fragment may be an instance kept by the FragmentManager with older arguments, so the
        // current menu item and range are applied again.
        fragment.updateArguments(this.items.get(position), startValue, endValue);

        return fragment;
    }

    // Creates the fragment for a page
    @Override
    public Fragment getItem(int position) {

        return ManagementTreeChildFragment.newInstance(this.items.get(position), startValue, endValue);

    }

    // Title of a page
    @Override
    public CharSequence getPageTitle(int position) {
        return this.items.get(position).getMenuName();
    }

    /**
     * Stored only; the range takes effect when pages are next created or reattached.
     */
    public void setRange(int startValue, int endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public synchronized void setItems(final List<MenuItem> items) {

        // The list is stored as given with no null check, so passing null makes the next getCount
        // call throw NullPointerException.
        this.items = items;
    }

    // Number of pages
    @Override
    public int getCount() {
        return this.items.size();
    }

    // -2 (POSITION_NONE): pages are always rebuilt when the data changes
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }
}
