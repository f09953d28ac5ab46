/*
 * Gathers the parts of the unfinished production screen in one constructor: a
 * ProduceSourceChooseHolder and an OperationEmptyHolder built on the root view, plus the
 * SwipeRefreshLayout and RecyclerView found by id.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.unfinished;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.produce.view.ProduceSourceChooseHolder;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class ProduceUnfinishedHolder
{
    public ProduceSourceChooseHolder summaryHolder;
    public OperationEmptyHolder      detailHolder;
    public SwipeRefreshLayout        refreshLayout;
    public RecyclerView              recyclerView;
    
    public ProduceUnfinishedHolder(View view)
    {
        this.summaryHolder = new ProduceSourceChooseHolder(view);
        this.detailHolder = new OperationEmptyHolder(view);
        // Each cast assumes the layout declares these ids with these widget types; a view of
        // another type throws ClassCastException here, at construction.
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.produceUnfinished_refreshLayout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.produceUnfinished_recyclerView);
    }
}
