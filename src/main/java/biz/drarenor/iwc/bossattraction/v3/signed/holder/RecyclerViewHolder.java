/*
 * Finds the nested RecyclerView inside a list row once, so OperationDataListHolder can configure
 * it on bind.
 */
package biz.drarenor.iwc.bossattraction.v3.signed.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class RecyclerViewHolder {

    public RecyclerView recyclerView;

    public RecyclerViewHolder(View view) {
        recyclerView = view.findViewById(R.id.recyclerViewItem_recyclerView);
    }

}
