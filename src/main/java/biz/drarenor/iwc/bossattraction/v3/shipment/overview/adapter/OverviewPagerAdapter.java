/*
 * Backs a ViewPager with one fragment per AmountType in the given array, in array order. Actual
 * maps to MonthlyTurnoverFragment and Target to TargetFragment, and page titles come from each
 * type's label resource. The application context is used so titles resolve without holding an
 * activity.
 */
package biz.drarenor.iwc.bossattraction.v3.shipment.overview.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.v3.compare.InternalMaintainFragment;
import biz.drarenor.iwc.bossattraction.v3.compare.MonthlyTurnoverFragment;
import biz.drarenor.iwc.bossattraction.v3.compare.TargetFragment;

public class OverviewPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private InternalMaintainFragment.AmountType[] pages;

    public OverviewPagerAdapter(FragmentManager fm, InternalMaintainFragment.AmountType[] pages) {
        super(fm);
        this.pages = pages;
        context = AppApplication.getAppContext();
    }

    @Override
    public Fragment getItem(int position) {
        // Any AmountType other than Actual or Target falls through the switch and yields null.
        switch (pages[position]) {
            case Actual:
                return MonthlyTurnoverFragment.newInstance();
            case Target:
                return TargetFragment.newInstance();
        }
        return null;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(pages[position].getLabelResId());
    }
}
