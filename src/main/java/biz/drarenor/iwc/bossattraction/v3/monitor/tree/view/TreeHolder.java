/*
 * Collects the views of a tree screen: a date selector, refresh layout, tab layout, view pager,
 * and empty and loading layouts, all found under the given root view. The empty and loading
 * layouts are kept as plain Views, so callers use only View methods on them.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.tree.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;

public class TreeHolder {
    public PageNavigationViews dateSelector;
    public SwipeRefreshLayout refreshLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View emptyLayout;
    public View loadingLayout;

    public TreeHolder(View rootView) {
        // As in OperatingPanelHolder, the date selector wraps the sub-layout with id
        // internalOperationSelectDate_rootLayout, not the whole root view.
        dateSelector = new PageNavigationViews(rootView.findViewById(R.id.internalOperationSelectDate_rootLayout));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.managementTreeFragment_refreshLayout);
        tabLayout = (TabLayout) rootView.findViewById(R.id.managementTreeFragment_tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.managementTreeFragment_viewPager);
        emptyLayout = rootView.findViewById(R.id.managementTreeFragment_emptyLayout);
        loadingLayout = rootView.findViewById(R.id.managementTreeFragment_loadingLayout);
    }
}
