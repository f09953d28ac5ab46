/*
 * Caches the order number label and the nested list found in one order detail view, so an adapter
 * can fill them without searching the view tree again.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.orderdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProduceOrderDetailHolder
{
    public TextView    numberTextView;
    public RecyclerView recyclerView;

    public ProduceOrderDetailHolder(View view)
    {
        this.numberTextView = (TextView) view.findViewById(R.id.produceOrderDetail_numberTextView);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.produceOrderDetail_recyclerView);
    }
}
