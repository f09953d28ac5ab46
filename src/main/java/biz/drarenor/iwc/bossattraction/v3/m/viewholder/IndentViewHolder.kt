/*
 * Binds an indented sub-indicator row under a root indicator. A click posts a ClickIndicatorEvent
 * carrying the root indicator's id. onBindItem colours the value from the status type, with the
 * same grey override as the root row, and sets the indent width and background. onEnabledChanged
 * shows or collapses the whole row.
 */
package biz.drarenor.iwc.bossattraction.v3.m.viewholder

import android.view.View
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.v3.color.StatusColors
import biz.drarenor.iwc.bossattraction.v3.duties.event.ClickIndicatorEvent
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.IndicatorDetailItem
import biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view.MonitorSubIndicatorHolder
import biz.drarenor.iwc.core.factory_recyclerview.ChildItemViewHolder
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorInfo

/**
 * @property layoutView XML holder for sub indicator UI.
 */
class IndentViewHolder(itemView: View) : ChildItemViewHolder<IndicatorDetailItem>(itemView) {

    private val layoutView = MonitorSubIndicatorHolder(itemView)

    init {
        itemView.setOnClickListener {
            // The event carries rootIndicatorId, not an id of the child. The cast throws if the
            // entity is not an IndicatorInfo.
            HolderRegistry.getSharedHolder().setValue(ClickIndicatorEvent(
                item.displayText,
                item.rootIndicatorId,
                item.entity as IndicatorInfo
            ))
        }
    }

    override fun onBindItem(viewInfo: IndicatorDetailItem) {

        val customGaugeColors = StatusColors.getColors(viewInfo.type)
        //覆寫為灰色
        if (viewInfo.type == StatusColors.NO_INDEX) {
            customGaugeColors[2] = R.color.mainColor_grey44
        } else {
            customGaugeColors[0] = R.color.mainColor_grey44
        }
        val color = StatusColors.resolveStatusColor(context, viewInfo, customGaugeColors)

        with(layoutView.nameTextView) { text = viewInfo.indicatorName }
        with(layoutView.targetValueTextView) { text = viewInfo.getTargetText(context) }
        with(layoutView.actualValueTextView) { text = viewInfo.formattedValueWithUnit }
        layoutView.actualValueTextView.setTextColor(color)
        // The indent width comes from the item in pixels. It is set on every bind, since recycled
        // rows may belong to a different depth.
        layoutView.indentView.layoutParams.width = viewInfo.getTextSize(context)
        layoutView.rootLayout.setBackgroundResource(viewInfo.backgroundResId)

    }

    override fun onEnabledChanged(newEnabled: Boolean) {
        // GONE rather than INVISIBLE, so hidden child rows take no space in the list.
        layoutView.rootLayout.visibility = if (newEnabled) View.VISIBLE else View.GONE
    }
}
