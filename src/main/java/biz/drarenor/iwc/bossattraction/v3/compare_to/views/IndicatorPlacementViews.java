/*
 * Resolves an indicator placement page's widgets from one root view: an OperationEmptyHolder for
 * page state, a RecyclerView, a SwipeRefreshLayout, a PageNavigationViews helper and a floating
 * button. The two helper objects are built on the same root, so that root must contain their views
 * too. Each widget reference is set once here and is null if its id is absent from the root.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.views;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class IndicatorPlacementViews {
    public OperationEmptyHolder pageState;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public PageNavigationViews chartHolder;
    public FloatingActionButton floatingButton;

    public IndicatorPlacementViews(View rootView) {
        this.pageState              = new OperationEmptyHolder(rootView);
        this.recyclerView           = (RecyclerView) rootView.findViewById(R.id.indicatorPlacementChildFragment_recyclerView);
        this.swipeRefreshLayout     = (SwipeRefreshLayout) rootView.findViewById(R.id.indicatorPlacementChildFragment_swipeRefreshLayout);
        this.chartHolder            = new PageNavigationViews(rootView);
        this.floatingButton         = (FloatingActionButton) rootView.findViewById(R.id.indicatorPlacementChildFragment_floatingButton);
    }
}
