/*
 * Fills a header row with a DueDateItem's formatted due-date caption and its thousands-formatted
 * value.
 */
package biz.drarenor.iwc.bossattraction.v3.list.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.list.model.DueDateItem;
import biz.drarenor.iwc.bossattraction.v3.receivable.holder.ReceivableConditionHeaderHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

/**
 * An implement of BaseViewHolder for displaying DueDateItem.
 *
 */
public class DateItemViewHolder extends BaseViewHolder<DueDateItem> {

    private ReceivableConditionHeaderHolder views;

    public DateItemViewHolder(View itemView) {
        super(itemView);
        views = new ReceivableConditionHeaderHolder(itemView);
    }

    @Override
    public void bindInfo(DueDateItem item) {
        // The caption comes from a string resource, with the date inserted in slash format.
        views.titleText.setText(item.getDueDateText(getContext()));
        views.valueText.setText(item.getValueText());
    }
}
