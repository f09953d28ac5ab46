/*
 * Adapts a list of TabItem objects to FragmentPagerAdapter pages, where list position i is page i.
 * getItem builds a new fragment chosen by the item's type. instantiateItem pushes the item's data
 * into whatever fragment the superclass returns, fresh or restored. getCount and getPageTitle read
 * the same list.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareBase;
import biz.drarenor.iwc.bossattraction.controller.k.trending.IndicatorTrendItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator2.CompareCompanyItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.fragment.BudgetAchieveFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.IndicatorCompareFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.period.SubjectComparePeriodFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.IndicatorPlacementBaseFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.IndustryPlacementFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.placement.CompareFragment;
import biz.drarenor.iwc.bossattraction.v3.indicator.IndicatorTrendingFragment;
import biz.drarenor.iwc.bossattraction.v3.project.ProjectListFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed in, not copied, so the caller's order defines page positions and titles.
     */
    private List<TabItem> items;

    public TabPagerAdapter(FragmentManager fm, List<TabItem> items) {
        super(fm);
        this.items = items;
    }

    /**
     * The superclass may hand back a fragment restored by the FragmentManager instead of calling
     * getItem(int), so its data is pushed again here to match the current item.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final TabItem item = items.get(position);
        final Object fragment = super.instantiateItem(container, position);
        // Only these three fragment and item pairings carry data; the period, project and budget
        // pages are built without arguments, so there is nothing to push.
        if(fragment instanceof IndicatorPlacementBaseFragment
                && item instanceof IndustryCompareBase) {
            ((IndicatorPlacementBaseFragment)fragment).setPlacement((IndustryCompareBase)item);
        } else if (fragment instanceof IndicatorTrendingFragment
                && item instanceof IndicatorTrendItem) {
            ((IndicatorTrendingFragment)fragment).setTrendingEntity((IndicatorTrendItem)item);
        } else if (fragment instanceof IndicatorCompareFragment
                && item instanceof CompareCompanyItem) {
            ((IndicatorCompareFragment)fragment).setGroup(((CompareCompanyItem)item).getGroup());
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(items.get(position));
    }

    private Fragment createFragment(TabItem item) {
        // The item's declared type must match its class, because each case casts to the class it
        // expects; a mismatch throws ClassCastException.
        switch (item.getType()) {
            case CompareIndustry: {
                // Area-selectable comparisons get IndustryPlacementFragment, and the rest get the
                // placement package's CompareFragment, not the fragment in this package.
                IndustryCompareBase type = ((IndustryCompareBase)item);
                return type.isAreaSelectable()
                        ? IndustryPlacementFragment.newInstance(type)
                        : CompareFragment.newInstance(type);
            }
            case IndicatorTrending: {
                return IndicatorTrendingFragment.newInstance((IndicatorTrendItem)item);
            }
            case ComparePeriod: {
                return SubjectComparePeriodFragment.newInstance();
            }
            case Project: {
                return ProjectListFragment.newInstance();
            }
            case CompareCompany: {
                return IndicatorCompareFragment.newInstance(((CompareCompanyItem)item).getGroup());
            }
            case BudgetAchieve: {
                return BudgetAchieveFragment.newInstance();
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }
}
