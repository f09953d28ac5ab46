/*
 * Gathers the stock proportion screen's widgets from one root view: an OperationEmptyHolder built
 * over that same view, the refresh and app bar layouts, the RecyclerView and five TextViews. All
 * lookups happen once in the constructor, so callers bind through the public fields afterwards and
 * must pass a view inflated from the layout holding these ids.
 */
package biz.drarenor.iwc.bossattraction.v3.stockproportion.holder;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class StockProportionHolder {

    public OperationEmptyHolder emptyHolder;
    public SwipeRefreshLayout refreshLayout;
    public AppBarLayout appLayout;
    public RecyclerView recyclerView;

    public TextView lastUpdateTextView;
    public TextView modifyTextView;
    public TextView currencyTextView;
    public TextView sluggishAmountTextView;
    public TextView sluggishRateTextView;

    public StockProportionHolder(View convertView) {
        // Shares convertView with the lookups below, so the empty-state widgets and the screen's
        // own widgets come from one hierarchy.
        emptyHolder = new OperationEmptyHolder(convertView);

        refreshLayout = convertView.findViewById(R.id.stockProportion_refreshLayout);
        appLayout = convertView.findViewById(R.id.stockProportion_appLayout);
        recyclerView = convertView.findViewById(R.id.stockProportion_recyclerView);
        lastUpdateTextView = convertView.findViewById(R.id.stockProportion_lastUpdateTextView);
        modifyTextView = convertView.findViewById(R.id.stockProportion_modifyTextView);
        currencyTextView = convertView.findViewById(R.id.stockProportion_currencyTextView);
        sluggishAmountTextView = convertView.findViewById(R.id.stockProportion_sluggishAmountTextView);
        sluggishRateTextView = convertView.findViewById(R.id.stockProportion_sluggishRateTextView);
    }
}
