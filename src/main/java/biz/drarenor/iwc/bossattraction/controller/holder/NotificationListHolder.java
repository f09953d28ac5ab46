/*
 * Gathers the views of the notification list screen: the swipe-to-refresh wrapper, the list itself
 * and the empty-state views. The empty holder searches the same root view, so its ids must be in
 * this layout too.
 */
package biz.drarenor.iwc.bossattraction.controller.holder;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class NotificationListHolder {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public EmptyHolder emptyView;

    public NotificationListHolder(View convertView) {
        refreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.notificationListLayout_refreshLayout);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.notificationListLayout_recyclerView);
        emptyView = new EmptyHolder(convertView);
    }
}
