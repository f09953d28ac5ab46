/*
 * Fills a row with a HeaderLabelItem's label and value. The row's arrow is hidden because this
 * holder sets no click listener.
 */
package biz.drarenor.iwc.bossattraction.v3.list.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.module.receivable.model.HeaderLabelItem;
import biz.drarenor.iwc.bossattraction.v3.receivable.holder.ReceivableErpDataHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

/**
 * An implement of BaseViewHolder for displaying HeaderLabelItem.
 *
 */
public class HeaderLabelViewHolder extends BaseViewHolder<HeaderLabelItem> {

    private ReceivableErpDataHolder views;

    public HeaderLabelViewHolder(View itemView) {
        super(itemView);
        views = new ReceivableErpDataHolder(itemView);
        // Hidden once at construction; bindInfo never shows it again, so every row from this
        // holder stays arrow-free.
        views.arrowImage.setVisibility(View.GONE);
    }

    @Override
    public void bindInfo(HeaderLabelItem item) {
        views.nameText.setText(item.getLabel());
        views.valueText.setText(item.getValue());
    }
}
