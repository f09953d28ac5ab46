/*
 * Draws a standard indicator as a gauge and fits its value text to one line. bind stores the item,
 * then colours the value and unit text and hands the palette to bindChart and bindValues.
 * bindChart builds the gauge bands and bindValues sets the percentage and the text. The click
 * listener reads the stored item, so no click may arrive before the first bind, or the lateinit
 * field throws UninitializedPropertyAccessException.
 */
package biz.drarenor.iwc.bossattraction.v3.m.viewholder

import android.app.Activity
import android.util.TypedValue
import android.view.View
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.chart.gauge_chart.GaugeEntry
import biz.drarenor.iwc.bossattraction.v3.color.StatusColors
import biz.drarenor.iwc.bossattraction.v3.duties.event.ClickIndicatorEvent
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.StandardIndicatorItem
import biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view.MonitorIndicatorChartHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorInfo
import biz.drarenor.iwc.core.util.ViewUtils
import java.math.BigDecimal

/**
 * @property layoutView XML holder for gauge UI.
 * @property viewInfo data adapted for UI showing.
 */
class GaugeViewHolder(itemView: View) : FactoryViewHolder<StandardIndicatorItem>(itemView) {

    /**
     * Value text starts at this size in sp and shrinks in 2sp steps; the unit text follows it only
     * below minTextSize.
     */
    private val maxTextSize = 36f
    private val minTextSize = 18f
    private val layoutView = MonitorIndicatorChartHolder(itemView)
    private lateinit var viewInfo: StandardIndicatorItem

    init {
        itemView.setOnClickListener {
            HolderRegistry.getSharedHolder().setValue(ClickIndicatorEvent(viewInfo.displayText,
                    viewInfo.indicatorId,
                    viewInfo.entity as IndicatorInfo
            ))
        }
    }

    override fun bind(viewInfo: StandardIndicatorItem) {
        // Must be assigned before bindChart, which reads the field's type rather than its item
        // parameter.
        this.viewInfo = viewInfo

        val customGaugeColors = StatusColors.getColors(viewInfo.type)
        val color = StatusColors.resolveStatusColor(context, viewInfo, customGaugeColors)

        layoutView.actualValueTextView.setTextColor(color)
        layoutView.unitTextView.setTextColor(color)
        layoutView.pointer.visibility = viewInfo.visibility

        bindChart(viewInfo, customGaugeColors)
        bindValues(viewInfo)
    }

    /**
     * An enabled item yields four bands in order: minDeviation, two middle points, then
     * maxDeviation. Colours run 0, 0, 1, 2. The two middle points swap for NO_INDEX, so maximum
     * takes colour 0 there and colour 1 otherwise. A disabled item passes an empty list and shows
     * the no-target text instead.
     */
    private fun bindChart(item: StandardIndicatorItem, customGaugeColors: Array<Int>) {
        val entryList: ArrayList<GaugeEntry> = ArrayList()

        if (item.isEnabled) {
            entryList.add(GaugeEntry(item.minDeviation, context.resources.getColor(customGaugeColors[0])))
            if (viewInfo.type == StatusColors.NO_INDEX) {
                entryList.add(GaugeEntry(item.maximum, context.resources.getColor(customGaugeColors[0])))//最大值
                entryList.add(GaugeEntry(item.average, context.resources.getColor(customGaugeColors[1])))
            } else {
                entryList.add(GaugeEntry(item.average, context.resources.getColor(customGaugeColors[0])))
                entryList.add(GaugeEntry(item.maximum, context.resources.getColor(customGaugeColors[1])))//最大值
            }
            entryList.add(GaugeEntry(item.maxDeviation, context.resources.getColor(customGaugeColors[2])))

            with(layoutView.gaugeView) { this.setEntryList(entryList) }
            with(layoutView.noTargetTextView) { visibility = View.GONE }
        } else {
            with(layoutView.gaugeView) { this.setEntryList(entryList) }
            with(layoutView.noTargetTextView) { visibility = View.VISIBLE }
        }
    }

    private fun bindValues(info: StandardIndicatorItem) {

        // The unit size is reset first, so a size shrunk for the previous item does not stick to
        // this recycled view.
        layoutView.unitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize)
        if (info.isVisible) {
            layoutView.gaugeView.setPercent(info.achievementRate)
            with(layoutView.unitTextView) {
                text = info.unit
                visibility = View.VISIBLE
            }

            layoutView.actualValueTextView.text = info.formattedValue

            var currentSize = maxTextSize
            // The layout is refreshed each pass, so lineCount reflects the size just set. Example:
            // text that wraps at 36 and 34 but fits at 32 gets sizes 36, 34 and 32 and stops,
            // while the unit stays at 18. Only once the value drops to 16 does the unit follow.
            do {
                layoutView.actualValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentSize)

                if (currentSize < minTextSize) {
                    layoutView.unitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentSize)
                }
                // The cast assumes the holder's context is an Activity, or it throws
                // ClassCastException.
                ViewUtils.refreshLayout(itemView, context as Activity)
                currentSize -= 2f
            } while (layoutView.actualValueTextView.lineCount > 1)
        } else {
            // Items without visible data zero the gauge and hide the unit, and the value reverts
            // to the full size.
            layoutView.gaugeView.setPercent(BigDecimal.ZERO)
            with(layoutView.unitTextView) {
                text = ""
                visibility = View.GONE
            }
            layoutView.actualValueTextView.text = getString(R.string.no_data)
            layoutView.actualValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize)
        }

    }
}
