/*
 * Finds the single list view of a tree child screen under the given root view.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.tree.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class TreeChildHolder {
    public RecyclerView recyclerView;

    public TreeChildHolder(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.managementTreeChildFragment_recyclerView);
    }
}
