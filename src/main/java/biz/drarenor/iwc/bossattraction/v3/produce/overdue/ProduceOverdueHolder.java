/*
 * Gathers the parts of the overdue production screen in one constructor: two nested holders built
 * on the root view, plus the SwipeRefreshLayout and the RecyclerView, both found by id.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.overdue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.produce.view.ProduceSourceChooseHolder;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class ProduceOverdueHolder
{
    public ProduceSourceChooseHolder    summaryHolder;
    public OperationEmptyHolder         detailHolder;
    public SwipeRefreshLayout           refreshLayout;
    public RecyclerView                 recyclerView;

    public ProduceOverdueHolder(View view)
    {
        // Both nested holders get the whole root view, not a child of it, so their lookups search
        // this entire layout.
        this.summaryHolder = new ProduceSourceChooseHolder(view);
        this.detailHolder = new OperationEmptyHolder(view);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ProduceOverdue_refreshLayout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.ProduceOverdue_recyclerView);
    }
}
