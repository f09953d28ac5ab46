/*
 * Collects the widgets of the product-idle detail screen: a SwipeRefreshLayout, an AppBarLayout,
 * three TextViews and a RecyclerView. All are resolved once in the constructor from a single root
 * view and exposed as public fields for the caller to bind.
 */
package biz.drarenor.iwc.bossattraction.v3.productidle.holder;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProductIdleDetailHolder {

    public SwipeRefreshLayout refreshLayout;
    public AppBarLayout appLayout;
    public TextView currencyTextView;
    public TextView nameTextView;
    public TextView costTextView;
    public RecyclerView recyclerView;

    public ProductIdleDetailHolder(View convertView) {
        // The root must come from a layout holding these ids, or the fields stay null.
        refreshLayout = convertView.findViewById(R.id.productIdleDetail_refreshLayout);
        appLayout = convertView.findViewById(R.id.productIdleDetail_appLayout);
        currencyTextView = convertView.findViewById(R.id.productIdleDetail_currencyTextView);
        nameTextView = convertView.findViewById(R.id.productIdleDetail_nameTextView);
        costTextView = convertView.findViewById(R.id.productIdleDetail_costTextView);
        recyclerView = convertView.findViewById(R.id.productIdleDetail_recyclerView);
    }
}
