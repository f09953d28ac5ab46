/*
 * Looks up the compare-period screen's widgets once from a root view: an OperationEmptyHolder for
 * page state, the pull-to-refresh layout, the list and the floating button. Callers use the public
 * fields directly, so the root must contain all three ids or those fields are null.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.period.views;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class ComparePeriodViews {
    public OperationEmptyHolder stateView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public FloatingActionButton floatingButton;

    public ComparePeriodViews(View rootView) {
        this.stateView      = new OperationEmptyHolder(rootView);
        this.refreshLayout  = (SwipeRefreshLayout) rootView.findViewById(R.id.SubjectComparePeriod_refreshLayout);
        this.recyclerView   = (RecyclerView) rootView.findViewById(R.id.SubjectComparePeriod_recyclerView);
        this.floatingButton = (FloatingActionButton) rootView.findViewById(R.id.SubjectComparePeriod_floatingButton);
    }
}
