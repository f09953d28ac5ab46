/*
 * Pager adapter that gives each IndustryCompareBase in the list its own
 * CompareIndicatorListFragment page. Tab titles come from the placement's industry code, and page
 * keys from its company name. Every instantiation pushes the placement into the fragment,
 * including ones the fragment manager restores.
 */
package biz.drarenor.iwc.bossattraction.controller.indicatorplacement;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareBase;

import java.util.List;

public class IndicatorPagerAdapter extends biz.drarenor.iwc.bossattraction.controller.k.adapter.IndicatorPagerAdapter {
    private List<IndustryCompareBase> items;

    public IndicatorPagerAdapter(FragmentManager fm, List<IndustryCompareBase> placements) {
        super(fm);
        this.items = placements;
    }

    @Override
    public Fragment getItem(int position) {
        return CompareIndicatorListFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment that already exists, so setting the placement again
        // keeps it in line with this list.
        CompareIndicatorListFragment fragment = (CompareIndicatorListFragment) super.instantiateItem(container, position);
        fragment.setPlacement(items.get(position));
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getIndustryCode();
    }

    /**
     * Goes through instantiateItem, so fetching a page also resets that fragment's placement.
     */
    public Fragment getFragmentAt(ViewPager viewPager, int position) {
        return (Fragment) instantiateItem((ViewGroup) viewPager, position);
    }

    public String getKeyAt(int position) {
        return items.get(position).getCompanyName();
    }

    /**
     * Returns 0 when no company name matches, so an unknown key selects the first page.
     */
    public int indexOfKey(String key) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getCompanyName().equals(key)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean isSelectable(int position) {
        return items.get(position).isAreaSelectable();
    }
}
