/*
 * Holds the two views of the currency setting page, a swipe refresh layout and a RecyclerView,
 * each found once by id. It sets no adapter, layout manager or listener, so those are left to the
 * caller.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class OperationCurrencySettingViewHolder {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public OperationCurrencySettingViewHolder(View itemView) {
        refreshLayout = (SwipeRefreshLayout) itemView.findViewById(R.id.operationCurrencySetting_refreshLayout);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.operationCurrencySetting_recyclerView);

    }
}
