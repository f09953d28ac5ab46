/*
 * Looks up the order list screen's intro layout, swipe-refresh container and RecyclerView from the
 * inflated root in one pass. It exposes them as public fields. If an id is absent from the given
 * view, findViewById leaves that field null.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class OrderListFragmentViews {

    public View goIntroduceLayout;

    public SwipeRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    public OrderListFragmentViews(View view) {
        goIntroduceLayout = view.findViewById(R.id.orderListFragment_goIntroduceLayout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.orderListFragment_refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.orderListFragment_recyclerView);
    }
}
