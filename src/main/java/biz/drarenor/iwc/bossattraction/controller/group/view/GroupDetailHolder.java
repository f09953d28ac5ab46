/*
 * Finds the swipe-refresh container and list of the group detail screen. It also builds a
 * GroupPictureHolder for the picture header found inside it.
 */
package biz.drarenor.iwc.bossattraction.controller.group.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class GroupDetailHolder {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public GroupPictureHolder pictureHolder;

    public GroupDetailHolder(View rootLayout) {

        refreshLayout = (SwipeRefreshLayout) rootLayout.findViewById(R.id.groupDetail_refreshLayout);
        recyclerView = (RecyclerView) rootLayout.findViewById(R.id.groupDetail_recyclerView);
        // The header's ids are looked up only within the picture layout's subtree, not the whole
        // screen.
        pictureHolder = new GroupPictureHolder(rootLayout.findViewById(R.id.groupDetail_pictureLayout));

    }
}
