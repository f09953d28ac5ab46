/*
 * Holds the toolbar, the pull-to-refresh container and the list of the company collection screen,
 * found by id in a given inflated view.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class CompanyCollectionFragmentViews {

    public Toolbar toolbar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public CompanyCollectionFragmentViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.companyCollectionFragment_toolbar);
        // Each cast throws ClassCastException if the id belongs to a widget of another type; a
        // missing id leaves the field null instead.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.companyCollectionFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.companyCollectionFragment_recyclerView);
    }
}
