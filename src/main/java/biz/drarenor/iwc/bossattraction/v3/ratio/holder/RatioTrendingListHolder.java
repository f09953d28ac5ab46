/*
 * Shows one indicator of the trending list through DupontItemHolder's title and value views. It
 * posts an IndicatorClickEvent carrying the indicator's data when the row is tapped. The click
 * listener is attached once in the constructor and reads whichever item was most recently bound.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.controller.k.c.holder.DupontItemHolder;
import biz.drarenor.iwc.bossattraction.v3.subject.event.IndicatorClickEvent;
import biz.drarenor.iwc.bossattraction.v3.ratio.item.RatioTrendingListItem;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class RatioTrendingListHolder extends FactoryViewHolder<RatioTrendingListItem> {

    private DupontItemHolder dupontHolder;
    private RatioTrendingListItem item;

    public RatioTrendingListHolder(View itemView) {
        super(itemView);
        dupontHolder = new DupontItemHolder(itemView);
        // The unit view stays hidden for every row, because RatioTrendingListItem.getTitle already
        // appends the unit in parentheses.
        dupontHolder.unitView.setVisibility(View.GONE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item field at click time, so a recycled holder posts the data of the
                // row it currently shows.
                HolderRegistry.getSharedHolder()
                        .post(new IndicatorClickEvent(item.getData()));
            }
        });
    }

    @Override
    public void bind(RatioTrendingListItem item) {
        // Stored for the click listener, which is created only once in the constructor.
        this.item = item;
        dupontHolder.titleView.setText(item.getTitle());
        dupontHolder.valueView.setText(item.getValueText(getContext()));
        dupontHolder.valueView.setTextColor(item.getValueColor(getContext()));
        // The background is reset on each bind, so a recycled row never keeps the previous item's
        // selector.
        itemView.setBackgroundResource(item.getBackgroundRes());
    }
}
