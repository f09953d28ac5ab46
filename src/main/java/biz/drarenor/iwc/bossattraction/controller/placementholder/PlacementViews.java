/*
 * Collects the placement screen's tab header, pull-to-refresh layout and pager, found once from
 * the fragment's root view.
 */
package biz.drarenor.iwc.bossattraction.controller.placementholder;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.compare.view.TabHeaderViews;

public class PlacementViews {
    public TabHeaderViews controller;
    public SwipeRefreshLayout refreshLayout;
    public ViewPager viewPager;

    public PlacementViews(View view) {
        // The tab header is built from the same root view as the refresh layout and pager, so that
        // view must hold all three.
        controller = new TabHeaderViews(view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.indicatorPlacementFragment_refreshLayout);
        viewPager = (ViewPager) view.findViewById(R.id.indicatorPlacementFragment_viewPager);
    }
}
