/*
 * Holds the widgets of the indicator trending screen: a header with date, name and value text, a
 * swipe-to-refresh layout with its RecyclerView, and a TimeIntervalViews block. All lookups run
 * once in the constructor against the given root view. Callers then read the public fields
 * directly.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.compare.view.TimeIntervalViews;

public class RatioTrendingViews {
    public TextView dateTextView;
    public TextView nameTextView;
    public TextView valueTextView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TimeIntervalViews summaryViews;

    public RatioTrendingViews(View view) {
        dateTextView = (TextView) view.findViewById(R.id.ratioIndicatorTrendingFragment_dateTextView);
        nameTextView = (TextView) view.findViewById(R.id.ratioIndicatorTrendingFragment_nameTextView);
        valueTextView = (TextView) view.findViewById(R.id.ratioIndicatorTrendingFragment_valueTextView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ratioIndicatorTrendingFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.ratioIndicatorTrendingFragment_recyclerView);
        // Built from the same root view as the lookups above, so its widgets come from this
        // screen's layout.
        summaryViews = new TimeIntervalViews(view);
    }
}
