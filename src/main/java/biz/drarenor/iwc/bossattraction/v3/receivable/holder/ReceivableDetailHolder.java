/*
 * Holds the recycler view of the receivable detail layout, which ReceivableDetailFragment then
 * configures and attaches its adapter to.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class ReceivableDetailHolder {

    public RecyclerView recyclerView;

    public ReceivableDetailHolder(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.receivableDetailFragment_recyclerView);
    }
}
