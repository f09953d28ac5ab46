/*
 * Fills a white row with a SalesmanItem's name, its department name (in the owner field) and its
 * thousands-formatted overdue total.
 */
package biz.drarenor.iwc.bossattraction.v3.list.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.list.model.SalesmanItem;
import biz.drarenor.iwc.bossattraction.v3.receivable.holder.ReceivableConditionDataHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

/**
 * An implement of BaseViewHolder for displaying SalesmanItem.
 *
 */
public class SalesmanViewHolder extends BaseViewHolder<SalesmanItem> {

    private ReceivableConditionDataHolder views;

    public SalesmanViewHolder(View itemView) {
        super(itemView);

        // The white background is set once per holder, before the child views are looked up.
        itemView.setBackgroundResource(R.color.white);
        views = new ReceivableConditionDataHolder(itemView);
    }

    @Override
    public void bindInfo(SalesmanItem item) {
        views.nameText.setText(item.getSalesmanName(getContext()));
        // getSalesmanCode returns the department name, so the owner field shows the department.
        views.ownerText.setText(item.getSalesmanCode());
        views.valueText.setText(item.getAmountText());
    }
}
