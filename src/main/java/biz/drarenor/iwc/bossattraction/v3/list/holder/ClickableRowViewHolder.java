/*
 * Shows a CustomerItem's title and subtitle in one row and makes the whole row clickable. The
 * click listener is registered once in the constructor and reads the item field that bindInfo
 * replaces on every bind. A recycled row therefore posts the detail event of the item it currently
 * shows.
 */
package biz.drarenor.iwc.bossattraction.v3.list.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.list.model.CustomerItem;
import biz.drarenor.iwc.bossattraction.v3.receivable.holder.ReceivableErpDataHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

/**
 * An implement of BaseViewHolder for displaying CustomerItem.
 *
 */
public class ClickableRowViewHolder extends BaseViewHolder<CustomerItem> {

    private ReceivableErpDataHolder views;
    /**
     * Null until the first bindInfo call; the click listener checks this.
     */
    private CustomerItem item;

    public ClickableRowViewHolder(View itemView) {
        super(itemView);
        views = new ReceivableErpDataHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click that lands before any item is bound is ignored instead of posting.
                if (item == null) {
                    return;
                }

                // post detail event to holder.
                HolderRegistry.getSharedHolder()
                        .post(item.createDetailEvent(getContext()));
            }
        });
    }

    @Override
    public void bindInfo(CustomerItem item) {
        // Stored so the listener registered once in the constructor always uses the latest bound
        // item.
        this.item = item;

        views.nameText.setText(item.getTitle(getContext()));
        views.valueText.setText(item.getSubtitle());
    }
}
