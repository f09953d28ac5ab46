/*
 * Collects the views of the finance data screen in one object. The refresh layout, list and
 * floating button are found by id. The page navigation views and the empty-state views go to their
 * own helper holders, which look up their parts from the same root view.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.holder;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class FinanceDataHolder {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public FloatingActionButton floatingButton;
    public PageNavigationViews chartView;
    public OperationEmptyHolder subjectView;

    public FinanceDataHolder(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.financeDataFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.financeDataFragment_recyclerView);
        floatingButton = (FloatingActionButton) view.findViewById(R.id.financeDataFragment_floatingButton);
        chartView = new PageNavigationViews(view);
        subjectView = new OperationEmptyHolder(view);
    }
}
