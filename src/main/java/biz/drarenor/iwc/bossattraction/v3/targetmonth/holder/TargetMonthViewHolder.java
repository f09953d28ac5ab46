/*
 * Row holder for one month's target. It shows the month with a month suffix and the formatted
 * value. For an expandable item it also shows an arrow and posts a TargetMonthClickEvent on the
 * shared bus when the row is tapped. The nested event reports the month and parses the raw amount
 * each time it is read.
 */
package biz.drarenor.iwc.bossattraction.v3.targetmonth.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.detailitem.DetailItem;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.TargetMonthEventType;
import biz.drarenor.iwc.bossattraction.v3.targetmonth.views.TargetMonthViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.util.DecimalParser;

public class TargetMonthViewHolder extends BaseViewHolder<DetailItem> {

    private TargetMonthViews views;

    public TargetMonthViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(inflater.inflate(R.layout.target_month_item, parent, false));
        views = new TargetMonthViews(itemView);
    }

    @Override
    public void bind(final DetailItem detailItem) {
        // getValue holds the month number and the localized month string is appended after it, so
        // a value of 3 shows as 3 followed by that suffix.
        views.monthTextView.setText(detailItem.getValue() + getString(R.string.month));
        views.valueTextView.setText(detailItem.getFormattedValue());
        if (detailItem.isExpandable()) {
            views.arrowImageView.setVisibility(View.VISIBLE);
            views.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HolderRegistry.getSharedHolder().post(new TargetMonthClickEvent(detailItem));
                }
            });
        } else {
            // GONE, unlike INVISIBLE, also removes the arrow's space from the layout.
            views.arrowImageView.setVisibility(View.GONE);
            // Holders are recycled, so clearing the listener stops a row reused for a
            // non-expandable item from keeping the previous item's click handler.
            views.rootLayout.setOnClickListener(null);
        }
    }

    /**
     * An inner, non-static class, so each event also holds a reference to the holder that created
     * it.
     */
    public class TargetMonthClickEvent extends ValueHolder {

        private DetailItem item;

        public TargetMonthClickEvent(DetailItem item) {
            super(TargetMonthEventType.TargetMonthItemClick);
            this.item = item;
        }

        /**
         * The raw value is parsed on every call rather than once; getFormattedValue is only used
         * for display.
         */
        public BigDecimal getAmount() {
            return DecimalParser.parseDecimal(item.getRawValue());
        }

        public String getMonth() {
            return item.getValue();
        }
    }
}
