/*
 * Shows an accumulated count in a list row: the item view is wrapped in a ManufactureSummaryHolder
 * once, and each bind copies the info's count text into its accumulated text view.
 */
package biz.drarenor.iwc.bossattraction.v3.accumulated.holder

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.accumulated.info.AccumulatedViewInfo
import biz.drarenor.iwc.bossattraction.v3.produce.overdue.ManufactureSummaryHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class AccumulatedViewHolder(itemView: View) : FactoryViewHolder<AccumulatedViewInfo>(itemView) {
    private val layoutView = ManufactureSummaryHolder(itemView)

    override fun bind(viewInfo: AccumulatedViewInfo) {
        layoutView.accumulatedTextView.text = viewInfo.valueText
    }
}
