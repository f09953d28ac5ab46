/*
 * Gathers the views of an indicator trending screen: a refresh layout, date, name and value
 * labels, a list, and a TimeIntervalViews controller. The constructor looks up the plain views by
 * id under the root view first, then builds the controller. An id missing from the layout leaves
 * its field null.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.compare.view.TimeIntervalViews;

public class MonitorIndicatorTrendingHolder {
    public TimeIntervalViews controller;
    public SwipeRefreshLayout refreshLayout;
    public TextView dateTextView;
    public TextView nameTextView;
    public TextView actualValueTextView;
    public TextView targetValueTextView;
    public RecyclerView recyclerView;

    public MonitorIndicatorTrendingHolder(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.monitorIndicatorTrendingFragment_refreshLayout);
        dateTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorTrendingFragment_dateTextView);
        nameTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorTrendingFragment_nameTextView);
        actualValueTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorTrendingFragment_actualValueTextView);
        targetValueTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorTrendingFragment_targetValueTextView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.monitorIndicatorTrendingFragment_recyclerView);

        // The controller receives the whole root view rather than one child, so it finds its own
        // views itself.
        controller = new TimeIntervalViews(rootView);
    }
}
