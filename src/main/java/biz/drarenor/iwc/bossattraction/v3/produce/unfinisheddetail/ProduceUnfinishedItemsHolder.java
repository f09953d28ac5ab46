/*
 * Caches the views of one unfinished item group: its name and total labels, a nested RecyclerView,
 * and an OperationEmptyHolder built on the same view passed in.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.unfinisheddetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class ProduceUnfinishedItemsHolder
{
    public TextView             itemNameTextView;
    public TextView             unfinishedTotalTextView;
    public RecyclerView         recyclerView;
    public OperationEmptyHolder summaryHolder;

    public ProduceUnfinishedItemsHolder(View view)
    {
        this.itemNameTextView = (TextView) view.findViewById(R.id.produceUnfinishedDetail_itemNameTextView);
        // This id is shared with ProduceUnfinishedDetailHolder, so findViewById returns whichever
        // matching view it reaches first in this tree.
        this.unfinishedTotalTextView = (TextView) view.findViewById(R.id.produceUnfinishedDetail_unfinishedTotalTextView);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.produceUnfinishedDetail_recyclerView);
        this.summaryHolder = new OperationEmptyHolder(view);
    }
}
