/*
 * Wraps a LeveledIndicator as the expandable group header of the indicator list, drawn by
 * DropdownViewHolder. It uses the same MonitorValues mapping as the detail rows: total comes from
 * value, average from target and maximum from lowStandard. The number getters rebuild a BigDecimal
 * from the entity strings on each read, and isEnabled and isVisible test whether target and value
 * parse.
 */
package biz.drarenor.iwc.bossattraction.v3.model.indicator.item

import android.content.Context

import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.duties.state.MonitorValues
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.DropdownViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.GroupItemInfo
import biz.drarenor.iwc.core.restful.monitor.model.LeveledIndicator
import biz.drarenor.iwc.core.util.NumberUtil

import java.math.BigDecimal

class RootIndicatorItem(val rootIndicatorId: String, val entity: LeveledIndicator) : GroupItemInfo(), MonitorValues {

    var displayText: String = ""

    override val total: BigDecimal
        get() = NumberUtil.getBigDecimal(entity.value)

    override val average: BigDecimal
        get() = NumberUtil.getBigDecimal(entity.target)

    override val maximum: BigDecimal
        get() = NumberUtil.getBigDecimal(entity.lowStandard)

    /**
     * True only when target parses as a BigDecimal, and the parsed value is thrown away.
     */
    override val isEnabled: Boolean
        get() {
            return try {
                BigDecimal(entity.target)
                true
            } catch (e: NumberFormatException) {
                false
            }
        }

    override val isVisible: Boolean
        get() {
            return try {
                BigDecimal(entity.value)
                true
            } catch (e: NumberFormatException) {
                false
            }
        }

    val type: Int
        get() = entity.indicatorType

    /**
     * Target is joined as the raw string, with no parsing or decimal formatting, so any target
     * text is shown exactly as it arrives.
     */
    fun getTargetText(context: Context): String {
        return context.getString(R.string.target_value) + ":" + entity.target + entity.unit
    }

    /**
     * Raw value followed by the unit, with no number formatting, unlike the detail row.
     */
    val valueWithUnit: String
        get() {
            return entity.value + entity.unit
        }

    val indicatorName: String
        get() {
            return entity.indicatorName
        }

    override fun getItemClass(): Class<*> {
        return DropdownViewHolder::class.java
    }
}
