/*
 * Finds the production overview's tab strip and view pager in a root view and exposes both, so the
 * caller can attach an adapter and link the tabs to it.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class ProduceOverviewPagerHolder {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ProduceOverviewPagerHolder(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.produceOverview_tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.produceOverview_viewPager);
    }
}
