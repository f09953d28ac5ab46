/*
 * Fills a row with an AgingItem's customer name and the overdue amount for that item's aging
 * bucket. The arrow is hidden because the row has no click action.
 */
package biz.drarenor.iwc.bossattraction.v3.list.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.list.model.AgingItem;
import biz.drarenor.iwc.bossattraction.v3.receivable.holder.ReceivableErpDataHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

/**
 * An implement of BaseViewHolder for displaying AgingItem.
 *
 */
public class LabelValueViewHolder extends BaseViewHolder<AgingItem> {

    private ReceivableErpDataHolder views;

    public LabelValueViewHolder(View itemView) {
        super(itemView);

        views = new ReceivableErpDataHolder(itemView);
        // Hidden once here; bindInfo never changes it.
        views.arrowImage.setVisibility(View.GONE);
    }

    @Override
    public void bindInfo(AgingItem item) {
        views.nameText.setText(item.getCustomerName());
        // The amount text is already formatted and chosen by bucket inside AgingItem.
        views.valueText.setText(item.getAgingAmount());
    }
}
