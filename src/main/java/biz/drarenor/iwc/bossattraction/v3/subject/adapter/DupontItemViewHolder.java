/*
 * Shows one FinancialMetricItem as a clickable row. bindInfo fills in the title, formatted value,
 * value colour and unit, and picks a row background. A tap posts a SubjectClickEvent on the shared
 * event holder, carrying the SubjectValue record saved at the last bind. DupontItemHolder looks up
 * the row's views once, when the holder is constructed.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.controller.k.c.holder.DupontItemHolder;
import biz.drarenor.iwc.bossattraction.v3.items.financial.FinancialMetricItem;
import biz.drarenor.iwc.bossattraction.v3.subject.event.SubjectClickEvent;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.restful.financial.subject.model.SubjectValue;
import biz.drarenor.iwc.core.util.ColorUtils;

public class DupontItemViewHolder extends BaseViewHolder<FinancialMetricItem> {
    /**
     * Record from the most recent bind. The click listener reads it when the tap happens, so a
     * recycled row reports the record it shows now, not one from an earlier bind.
     */
    private SubjectValue item;
    private DupontItemHolder holder;

    public DupontItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.dupont_item_3_layout, parent, false));
        holder = new DupontItemHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new SubjectClickEvent(item));
            }
        });
    }

    @Override
    public void bindInfo(FinancialMetricItem item) {
        this.item = item.getFinancialRecord();

        holder.titleView.setText(item.getMetricName());
        holder.valueView.setText(item.getDisplayValue(getContext()));
        holder.valueView.setTextColor(item.getValueColor(getContext()));
        holder.unitView.setText(item.getUnit());
        // The unit label appears only when the item has an EPS value. GONE means the hidden label
        // takes no space in the row.
        holder.unitView.setVisibility(item.hasEpsValue() ? View.VISIBLE : View.GONE);

        // One of two pressed-state selectors is chosen from the item's position.
        itemView.setBackgroundResource(ColorUtils.getRowBackground(item.getPosition(), R.drawable.selector_bg_greyff, R.drawable.selector_bg_white_press_grey300));
    }

}
