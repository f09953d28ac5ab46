/*
 * Finds a swipe-refresh container and its list inside a given root view once, so callers reuse the
 * references.
 */
package biz.drarenor.iwc.bossattraction.common.holder;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class RefreshListHolder {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public RefreshListHolder(View root) {
        // A missing id leaves the field null; a view of another type makes the cast throw.
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.commonFragmentLayout_refreshLayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.commonFragmentLayout_recyclerView);
    }
}
