/*
 * Binds the title row of an indicator, showing its name and its target text.
 */
package biz.drarenor.iwc.bossattraction.v3.m.viewholder

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.TargetValueItem
import biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view.MonitorIndicatorTitleHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

/**
 * @property layoutView XML holder for name_target UI.
 */
class NameTargetViewHolder(itemView: View) : FactoryViewHolder<TargetValueItem>(itemView) {

    private val layoutView = MonitorIndicatorTitleHolder(itemView)

    override fun bind(viewInfo: TargetValueItem) {

        with(layoutView.nameTextView) { text = viewInfo.indicatorName }
        // The target text is built at bind time from the text view's context.
        with(layoutView.targetValueTextView) { text = viewInfo.getTargetText(context) }
    }
}
