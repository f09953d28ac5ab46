/*
 * Turns an integer view type into a newly inflated row holder for the operation overview list,
 * with one layout per type. Type 0 is the overview content block, 1 a title row, 2 a data row, 3
 * the update-time footer, 4 a horizontal selection list and 5 a white loading row.
 */
package biz.drarenor.iwc.bossattraction.v3.signed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.list.holder.EmptyViewHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.holders.UpdateTimeHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationviewholder.InternalOperationOverviewViewHolder;
import biz.drarenor.iwc.bossattraction.v3.signed.viewholder.OperationDataListHolder;
import biz.drarenor.iwc.bossattraction.v3.signed.viewholder.SignedItemHolder;
import biz.drarenor.iwc.bossattraction.v3.signed.viewholder.TitleHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class OperationOverviewAdapter extends BaseInfoAdapter {

    /**
     * Built once from the constructor's context and reused for every row this adapter inflates.
     */
    private LayoutInflater layoutInflater;

    public OperationOverviewAdapter(Context context) {
        super();
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated against parent with attachToRoot false, so parent supplies the
        // layout params and RecyclerView attaches the view itself.
        switch (viewType) {
            case 0:
                return new InternalOperationOverviewViewHolder(layoutInflater.inflate(R.layout.internal_operation_overview_content_layout, parent, false));
            case 1:
                return new TitleHolder(layoutInflater.inflate(R.layout.operation_data_title_item, parent, false));
            case 2:
                return new SignedItemHolder(layoutInflater.inflate(R.layout.operation_data_item, parent, false));
            case 3:
                return new UpdateTimeHolder(layoutInflater.inflate(R.layout.internal_operation_footer_layout, parent, false));
            case 4:
                // OperationDataListHolder inflates its own layout from the inflater and parent
                // passed here.
                return new OperationDataListHolder(layoutInflater, parent);
            case 5:
                return new EmptyViewHolder(layoutInflater.inflate(R.layout.loading_item_view_white, parent, false));
            // Any type outside 0 to 5 gives null, so a row can only be created for view types in
            // that range.
            default:
                return null;
        }
    }
}
