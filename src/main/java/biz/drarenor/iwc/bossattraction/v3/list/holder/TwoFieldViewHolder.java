/*
 * Fills a title row with a DetailTitleItem's name and value as two separate captions.
 */
package biz.drarenor.iwc.bossattraction.v3.list.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.module.receivable.model.DetailTitleItem;
import biz.drarenor.iwc.bossattraction.v3.receivable.holder.ReceivableDetailTitleHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

/**
 * An implement of BaseViewHolder for displaying DetailTitleItem.
 *
 */
public class TwoFieldViewHolder extends BaseViewHolder<DetailTitleItem> {

    private ReceivableDetailTitleHolder views;

    public TwoFieldViewHolder(View itemView) {
        super(itemView);
        views = new ReceivableDetailTitleHolder(itemView);
    }

    @Override
    public void bindInfo(DetailTitleItem item) {
        views.nameTitleText.setText(item.getName());
        views.valueTitleText.setText(item.getValue());
    }
}
