/*
 * Collects the views of an operating panel: a date selector, a swipe refresh layout and a list,
 * all found under the given root view.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.operating.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;

public class OperatingPanelHolder {
    public PageNavigationViews dateSelector;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public OperatingPanelHolder(View rootView) {
        // The date selector is built on a sub-layout found by its own id, the same id TreeHolder
        // uses, not on rootView itself.
        dateSelector = new PageNavigationViews(rootView.findViewById(R.id.internalOperationSelectDate_rootLayout));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.operatingPanel_refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.operatingPanel_recyclerView);
    }
}
