/*
 * Looks up the tab bar, pager, loading layout and empty layout of the operating performance screen
 * once from a given root view and exposes them as public fields, with a FinancialLockViewHolder
 * built from the same root.
 */
package biz.drarenor.iwc.bossattraction.v3.operatingperformance;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder.FinancialLockViewHolder;

public class OperatingPerformanceViews {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View loadingLayout;
    public View emptyLayout;
    public FinancialLockViewHolder performancePage;

    /**
     * All ids must exist under rootView; a missing one leaves its field null.
     */
    public OperatingPerformanceViews(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.OperatingPerformanceFragment_tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.OperatingPerformanceFragment_viewPager);
        loadingLayout = rootView.findViewById(R.id.OperatingPerformanceFragment_loadingLayout);
        emptyLayout = rootView.findViewById(R.id.OperatingPerformanceFragment_emptyLayout);

        performancePage = new FinancialLockViewHolder(rootView);
    }
}
