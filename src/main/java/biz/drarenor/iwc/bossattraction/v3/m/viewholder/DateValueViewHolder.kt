/*
 * Fills one row of trend data by copying three values from a PeriodValueItem into the date, actual
 * and target text views on each bind; the row holds no state beyond its view holder.
 */
package biz.drarenor.iwc.bossattraction.v3.m.viewholder

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.PeriodValueItem
import biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view.MonitorIndicatorTrendingDataHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

/**
 * @property layoutView XML holder for date-value trend data UI.
 */
class DateValueViewHolder(itemView: View) : FactoryViewHolder<PeriodValueItem>(itemView) {

    private val layoutView = MonitorIndicatorTrendingDataHolder(itemView)

    override fun bind(viewInfo: PeriodValueItem) {

        // The period label is the only value formatted at bind time, using the text view's own
        // context; the other two arrive already formatted.
        with(layoutView.dateTextView) { text = viewInfo.formatPeriodLabel(context) }
        with(layoutView.actualValueTextView) { text = viewInfo.formattedCurrent }
        with(layoutView.targetValueTextView) { text = viewInfo.formattedBase }
    }

}
