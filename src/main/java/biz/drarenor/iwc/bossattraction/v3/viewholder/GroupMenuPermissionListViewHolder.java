/*
 * Finds the RecyclerView of the menu permission setting page once in the given view and exposes it
 * as a public field.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class GroupMenuPermissionListViewHolder {

    public RecyclerView recyclerView;

    public GroupMenuPermissionListViewHolder(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.groupMenuPermissionSetting_recyclerView);
    }
}
