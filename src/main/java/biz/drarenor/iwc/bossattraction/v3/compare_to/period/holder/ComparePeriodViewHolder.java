/*
 * Binds a compare-period row. bind writes the model's title into the current-month text and its
 * subtitle into the compare-month text. Tapping the compare-month area posts a ValueHolder
 * carrying CompareEvent.SelectComapreDateClick on the shared holder, so the row raises the event
 * but does not handle it.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.period.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.compare_to.event.CompareEvent;
import biz.drarenor.iwc.bossattraction.v3.compare_to.period.model.ComparePeriodItemModel;
import biz.drarenor.iwc.bossattraction.v3.compare_to.period.views.PeriodTitleViews;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class ComparePeriodViewHolder extends FactoryViewHolder<ComparePeriodItemModel> {

    private PeriodTitleViews views;

    public ComparePeriodViewHolder(View parent) {
        super(parent);
        this.views = new PeriodTitleViews(parent);
        // The listener is attached once here, not in bind, so a reused holder never gains extra
        // listeners.
        this.views.compareMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new ValueHolder<>(CompareEvent.SelectComapreDateClick));
            }
        });
    }

    @Override
    public void bind(ComparePeriodItemModel model) {
        this.views.currentMonthTextView.setText(model.getTitle());
        this.views.compareMonthTextView.setText(model.getSubtitle());
    }
}
