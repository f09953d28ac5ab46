/*
 * Caches a maintain-target page made of a swipe refresh layout around a list, plus a page
 * navigation helper built on the same root view.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;

public class MaintainTargetHolder {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public PageNavigationViews targetHelper;


    public MaintainTargetHolder(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.commonInternalMaintainTargetFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.commonInternalMaintainTargetFragment_recyclerView);
        // The helper gets the whole root view rather than a sub-view, so the ids it needs must be
        // inside this page's layout.
        targetHelper = new PageNavigationViews(view);
    }
}
