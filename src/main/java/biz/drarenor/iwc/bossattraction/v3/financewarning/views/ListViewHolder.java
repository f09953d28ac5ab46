/*
 * Gathers the views of a layout that uses financeDetailFragment ids: a swipe-refresh layout, a
 * recycler view, the lock loading and lock empty layouts, and a FinancialLockViewHolder built from
 * the same root. Callers read the public fields directly; a lookup yields null if its id is
 * missing from the inflated layout.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder.FinancialLockViewHolder;

public class ListViewHolder {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View lockLoadingView;
    public View lockEmptyView;
    public FinancialLockViewHolder stateLayout;

    public ListViewHolder(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.financeDetailFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.financeDetailFragment_recyclerView);
        lockLoadingView = view.findViewById(R.id.financeDetailFragment_lockLoadingLayout);
        lockEmptyView = view.findViewById(R.id.financeDetailFragment_lockEmptyLayout);
        stateLayout = new FinancialLockViewHolder(view);
    }
}
