/*
 * Gathers the stock trending screen's views from one root view: the refresh layout, the list,
 * three text labels and an OperationEmptyHolder built on that same root. Callers read the public
 * fields instead of looking the views up again.
 */
package biz.drarenor.iwc.bossattraction.v3.stock.classification.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

/**
 * Caches the stock trending screen views: the currency label, the sluggish rate and
 * classification tabs, the list and the shared empty-state holder.
 */
public class StockTrendViewHolder {

    public OperationEmptyHolder emptyView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public TextView currencyTextView;
    public TextView sluggishRateTextView;
    public TextView classificationTextView;

    public StockTrendViewHolder(View convertView) {
        // The empty-state holder is given the whole root view, not a child, so its own lookups
        // search within that root.
        emptyView = new OperationEmptyHolder(convertView);

        refreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.stockTrending_refreshLayout);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.stockTrending_recyclerView);
        currencyTextView = (TextView) convertView.findViewById(R.id.stockTrending_currencyTextView);
        sluggishRateTextView = (TextView) convertView.findViewById(R.id.stockTrending_sluggishRateTextView);
        classificationTextView = (TextView) convertView.findViewById(R.id.stockTrending_classificationTextView);
    }
}
