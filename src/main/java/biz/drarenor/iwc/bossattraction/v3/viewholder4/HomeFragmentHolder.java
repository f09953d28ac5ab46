/*
 * Gathers the parts of a home fragment layout from one root view. Header and body helper objects
 * and an empty-state holder are each built on that same root. The refresh layout, currency label
 * and list are found directly by id.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.ActionBarGroupViews;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;

public class HomeFragmentHolder {

    public PageNavigationViews headerHelper;
    public ActionBarGroupViews bodyHelper;
    public OperationEmptyHolder emptyHolder;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView currencyTextView;
    public RecyclerView recyclerView;

    public HomeFragmentHolder(View view) {
        headerHelper = new PageNavigationViews(view);
        bodyHelper = new ActionBarGroupViews(view);
        // OperationEmptyHolder looks up its own ids inside this same root, so the fragment layout
        // must contain the empty-state views as well. If an id is missing, that field is null.
        emptyHolder = new OperationEmptyHolder(view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.internalOperationHomeFragment_swipeRefreshLayout);
        currencyTextView = (TextView) view.findViewById(R.id.internalOperationHomeFragment_currencyTextView);
        recyclerView = (RecyclerView) view.findViewById(R.id.internalOperationHomeFragment_recyclerView);
    }
}
