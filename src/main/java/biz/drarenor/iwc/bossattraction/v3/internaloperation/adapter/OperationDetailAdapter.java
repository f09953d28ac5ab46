/*
 * Creates the holders for an operation detail list with three row kinds, chosen by view type. Type
 * 0 gives a detail list row, type 1 a signed data row built on operation_data_item, and type 2 the
 * update time holder built on the footer layout. The inflater is taken from the context once, in
 * the constructor, and reused for every row.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.holders.UpdateTimeHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationviewholder.InternalOperationDetailListViewHolder;
import biz.drarenor.iwc.bossattraction.v3.signed.viewholder.SignedItemHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class OperationDetailAdapter extends BaseInfoAdapter {

    private LayoutInflater layoutInflater;

    public OperationDetailAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // RecyclerView passes the value from getItemViewType here, so only positions whose type is
        // 0, 1 or 2 get a holder.
        switch (viewType) {
            case 0:
                return new InternalOperationDetailListViewHolder(layoutInflater.inflate(R.layout.internal_operation_detail_list_item, parent, false));
            case 1:
                return new SignedItemHolder(layoutInflater.inflate(R.layout.operation_data_item, parent, false));
            case 2:
                return new UpdateTimeHolder(layoutInflater.inflate(R.layout.internal_operation_footer_layout, parent, false));
            default:
                return null;
        }

    }
}
