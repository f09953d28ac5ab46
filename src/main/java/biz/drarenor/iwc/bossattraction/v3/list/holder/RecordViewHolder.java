/*
 * Fills a row with an InvoiceItem's title, subtitle and amount text. The row is clickable only
 * when the item says it is actionable, and a click posts a ReceivableConditionClickEvent carrying
 * the item's record on the shared holder.
 */
package biz.drarenor.iwc.bossattraction.v3.list.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.list.model.InvoiceItem;
import biz.drarenor.iwc.bossattraction.v3.receivable.event.ReceivableConditionClickEvent;
import biz.drarenor.iwc.bossattraction.v3.receivable.holder.ReceivableConditionDataHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

/**
 * An implement of BaseViewHolder for displaying InvoiceItem.
 *
 */
public class RecordViewHolder extends BaseViewHolder<InvoiceItem> {

    private ReceivableConditionDataHolder views;

    public RecordViewHolder(View itemView) {
        super(itemView);
        views = new ReceivableConditionDataHolder(itemView);
    }

    @Override
    public void bindInfo(final InvoiceItem item) {
        views.nameText.setText(item.getTitle());
        views.ownerText.setText(item.getSubtitle());
        views.valueText.setText(item.getAmountText());

        // The listener is set or cleared on every bind because holders are reused. Without the
        // null branch, a row rebound from an actionable item to a plain InvoiceItem would keep
        // posting the old record.
        if (item.isActionable()) {
            // The listener captures the final item parameter, so each bind posts the record of the
            // item bound in that call.
            views.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // post click event to holder.
                    HolderRegistry.getSharedHolder().post(
                            new ReceivableConditionClickEvent(item.getRecord()));
                }
            });
        } else {
            views.rootLayout.setOnClickListener(null);
        }
    }
}
