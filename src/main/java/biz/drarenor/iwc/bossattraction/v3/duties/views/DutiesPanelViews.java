/*
 * Looks up the duties panel's views once from a root view: the swipe refresh layout, tab layout,
 * pager, empty and loading layouts. It also builds a PageNavigationViews wrapper around the date
 * selection root. Callers read the public fields directly.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.views;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;

public class DutiesPanelViews {

    public SwipeRefreshLayout refreshLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View emptyLayout;
    public View loadingLayout;

    public PageNavigationViews datePicker;

    public DutiesPanelViews(View view) {

        // The wrapper is built from a sub-root found inside this view. If that id is not in the
        // inflated layout, findViewById returns null and the wrapper receives null.
        this.datePicker = new PageNavigationViews(view.findViewById(R.id.internalOperationSelectDate_rootLayout));

        this.refreshLayout = view.findViewById(R.id.dutiesPanelFragment_refreshLayout);
        this.tabLayout = view.findViewById(R.id.dutiesPanelFragment_tabLayout);
        this.viewPager = view.findViewById(R.id.dutiesPanelFragment_viewPager);
        this.emptyLayout = view.findViewById(R.id.dutiesPanelFragment_emptyLayout);
        this.loadingLayout = view.findViewById(R.id.dutiesPanelFragment_loadingLayout);
    }
}
