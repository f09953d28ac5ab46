/*
 * Binds a ValueCardItem to a detail row: the name, amount text and total text fill the date,
 * on-day and subtotal views. Only highlighted items show the arrow and take clicks. A click posts
 * an OperationDataClickEvent with the item's snapshot and total text to the shared bus.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationviewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.event2.OperationDataClickEvent;
import biz.drarenor.iwc.bossattraction.v3.card.ValueCardItem;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationholder.InternalOperationDetailListHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class InternalOperationDetailListViewHolder extends BaseViewHolder<ValueCardItem> {
    private InternalOperationDetailListHolder holder;

    /**
     * One listener per holder; it reads the item field at click time, so it reports whichever item
     * was bound last.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolderRegistry.getSharedHolder().post(new OperationDataClickEvent(item.getSnapshot(), item.getTotalText()));
        }
    };

    private ValueCardItem item;
    public InternalOperationDetailListViewHolder(View view) {
        super(view);
        holder = new InternalOperationDetailListHolder(view);
    }

    @Override
    public void bindInfo(ValueCardItem item) {
        this.item = item;
        holder.dateTextView.setText(item.getName());
        holder.onDayValueTextView.setText(item.getAmountText());
        holder.subtotalValueTextView.setText(item.getTotalText());
        if (item.isHighlighted()) {
            holder.arrowImageView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(clickListener);
        } else {
            holder.arrowImageView.setVisibility(View.GONE);
            // Clearing the listener matters because holders are recycled, and a row that was
            // highlighted before would otherwise stay clickable.
            itemView.setOnClickListener(null);
        }
    }
}
