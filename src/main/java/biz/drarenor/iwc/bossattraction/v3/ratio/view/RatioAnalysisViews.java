/*
 * Looks up and holds the widgets of the ratio analysis screen: a swipe-to-refresh layout, its
 * RecyclerView and a floating button. It also holds a page navigation header and a summary block,
 * each wrapped by its own helper built from the same root view. The fields are public and are
 * filled once in the constructor.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.view;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class RatioAnalysisViews {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public FloatingActionButton floatingButton;
    public PageNavigationViews headerViews;
    public OperationEmptyHolder summaryViews;

    public RatioAnalysisViews(View view) {
        headerViews = new PageNavigationViews(view);

        summaryViews = new OperationEmptyHolder(view);

        // Each cast throws ClassCastException if the widget in the layout has another type, and a
        // missing id leaves the field null.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ratioAnalysisFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.ratioAnalysisFragment_recyclerView);
        floatingButton = (FloatingActionButton) view.findViewById(R.id.ratioAnalysisFragment_floatingButton);

    }
}
