/*
 * Gathers the parts of the production trend screen: a ProduceSourceChooseHolder and an
 * OperationEmptyHolder built on the same root view, and the refresh layout and list found by id.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.trend;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.produce.view.ProduceSourceChooseHolder;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class ProduceTrendHolder
{
    public ProduceSourceChooseHolder summaryHolder;
    public OperationEmptyHolder      detailHolder;
    public SwipeRefreshLayout        refreshLayout;
    public RecyclerView              recyclerView;
    
    public ProduceTrendHolder(View view)
    {
        // These holders are built from the whole root view, so their lookups range across this
        // entire layout.
        this.summaryHolder = new ProduceSourceChooseHolder(view);
        this.detailHolder = new OperationEmptyHolder(view);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.produceTrend_refreshLayout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.produceTrend_recyclerView);
    }
}
