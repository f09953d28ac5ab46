/*
 * Binds an ActualValueItem to a daily row: the name goes in the day text, the formatted amount in
 * the value text, and the background is chosen from the item's highlight value. A click listener
 * is set once in the constructor, and on each click it posts the last bound item's data object to
 * the shared bus as an ActualValueItemClickEvent.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.event.ActualValueItemClickEvent;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.holder.DailyActualValueHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.model.ActualValueItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.util.ColorUtils;

public class ActualValueViewHolder extends BaseViewHolder<ActualValueItem> {
    private DailyActualValueHolder holder;

    /**
     * Written by bindInfo and read by the listener at click time, so a recycled view posts the
     * data of its current row.
     */
    private ActualValueItem item;
    public ActualValueViewHolder(View view) {
        super(view);
        holder = new DailyActualValueHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new ActualValueItemClickEvent(item.getData()));
            }
        });
    }

    @Override
    public void bindInfo(ActualValueItem item) {
        this.item = item;
        holder.dayTextView.setText(item.getName());
        holder.valueTextView.setText(item.getFormattedAmount());
        itemView.setBackgroundResource(ColorUtils.selectResource(item.getHighlight(), R.color.white, R.color.mainColor_greyFF));
    }
}
