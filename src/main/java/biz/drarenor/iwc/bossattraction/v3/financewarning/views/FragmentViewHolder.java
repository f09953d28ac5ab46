/*
 * Looks up the list fragment's views once from the inflated layout: the month navigation toolbar,
 * the empty-state holder, the refresh layout and the recycler view. The fragment reads these
 * public fields directly, so it builds this holder in onCreateView before any setup method runs.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class FragmentViewHolder {

    public PageNavigationViews toolbarHolder;
    public OperationEmptyHolder emptyHolder;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public FragmentViewHolder(View view) {
        toolbarHolder = new PageNavigationViews(view);
        emptyHolder = new OperationEmptyHolder(view);
        // Each cast assumes the layout id refers to that widget type; findViewById returns null if
        // the id is absent.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(
                R.id.FinancialWarningListFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(
                R.id.FinancialWarningListFragment_recyclerView);
    }
}
