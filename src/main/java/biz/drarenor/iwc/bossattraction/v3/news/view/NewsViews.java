/*
 * Looks up the industry news layout's refresh layout, tab bar, pager and floating button once from
 * an inflated view and exposes them as public fields for the fragment to wire up.
 */
package biz.drarenor.iwc.bossattraction.v3.news.view;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Each inflated view needs its own instance, because the references point into that one view tree;
 * a field is null if its id is absent from the layout.
 */
public class NewsViews {
    public SwipeRefreshLayout swipeRefreshLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FloatingActionButton floatingButton;

    public NewsViews(View contentView) {
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.industryNewsFragment_refreshLayout);
        tabLayout = (TabLayout) contentView.findViewById(R.id.industryNewsFragment_tabLayout);
        viewPager = (ViewPager) contentView.findViewById(R.id.industryNewsFragment_viewPager);
        floatingButton = (FloatingActionButton) contentView.findViewById(R.id.industryNewsFragment_floatingButton);
    }
}
