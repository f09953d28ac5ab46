/*
 * Binds one schedule summary row: the layout holder is built once per item view, and each bind
 * copies the ScheduleViewInfo's date, overdue total, target total and completion-rate strings into
 * four text views.
 */
package biz.drarenor.iwc.bossattraction.v3.lineChart.holder

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.lineChart.info.ScheduleViewInfo
import biz.drarenor.iwc.bossattraction.v3.produce.trend.ProduceTrendDataHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class ScheduleViewHolder(itemView: View) : FactoryViewHolder<ScheduleViewInfo>(itemView) {
    private val layoutView = ProduceTrendDataHolder(itemView)

    override fun bind(viewInfo: ScheduleViewInfo) {
        layoutView.dateTextView.text = viewInfo.dateText
        layoutView.overdueTextView.text = viewInfo.totalOverdue
        layoutView.estimatedTextView.text = viewInfo.totalTarget
        layoutView.completeRateTextView.text = viewInfo.completionRateText
    }
}
