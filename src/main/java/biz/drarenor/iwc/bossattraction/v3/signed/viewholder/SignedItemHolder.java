/*
 * Binds a period row's title, date and period text, and makes the row clickable only when the item
 * is expanded. A click posts the item's detail, cast to Entry2, together with its unit as an
 * OperationDataClickEvent.
 */
package biz.drarenor.iwc.bossattraction.v3.signed.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.event2.OperationDataClickEvent;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationDataHolder;
import biz.drarenor.iwc.bossattraction.v3.adapter.PeriodItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;

public class SignedItemHolder extends BaseViewHolder<PeriodItem> {
    private OperationDataHolder views;
    private PeriodItem item;

    public SignedItemHolder(View itemView) {
        super(itemView);

        views = new OperationDataHolder(itemView);
    }

    /**
     * One listener per holder reads the item field at click time, so it posts the most recently
     * bound item.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolderRegistry.getSharedHolder().post(new OperationDataClickEvent((Entry2) item.getDetail(), item.getUnit()));
        }
    };

    @Override
    public void bind(PeriodItem item) {
        this.item = item;
        views.nameTextView.setText(item.getTitle());
        views.valueTextView.setText(item.getFormattedDate());
        views.percentTextView.setText(item.getFormattedPeriod());
        // Collapsed rows get a null listener as well as a hidden arrow, so a recycled holder never
        // keeps the click from an earlier expanded item.
        if (item.isExpanded()) {
            views.arrowImageView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(itemClickListener);
        } else {
            views.arrowImageView.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        }
    }
}
