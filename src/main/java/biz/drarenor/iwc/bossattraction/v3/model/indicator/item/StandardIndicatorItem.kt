/*
 * Turns one OrderedIndicator into the data for a gauge row drawn by GaugeViewHolder. Value,
 * lowStandard and target are read as total, maximum and average. From them the getters derive the
 * gauge's upper bound, its lower bound and where the value sits between them as a percentage.
 * achievementRate calls maxDeviation and minDeviation, which call the MonitorValues getters, so
 * every read parses the entity strings again.
 */
package biz.drarenor.iwc.bossattraction.v3.model.indicator.item

import android.view.View

import biz.drarenor.iwc.bossattraction.v3.color.StatusColors
import biz.drarenor.iwc.bossattraction.v3.duties.state.MonitorValues
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.GaugeViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.monitor.model.OrderedIndicator
import biz.drarenor.iwc.core.util.NumberUtil
import biz.drarenor.iwc.core.util.DataFormatUtil

import java.math.BigDecimal
import java.math.RoundingMode

class StandardIndicatorItem(val entity: OrderedIndicator) : MonitorValues, ItemInfo {

    var displayText: String = ""

    override val total: BigDecimal
        get() = NumberUtil.getBigDecimal(entity.value)

    override val maximum: BigDecimal
        get() = NumberUtil.getBigDecimal(entity.lowStandard)

    override val average: BigDecimal
        get() = NumberUtil.getBigDecimal(entity.target)

    /**
     * For a normal type with target 80 and lowStandard 60, the bound is 60 + 20 = 80. For NO_INDEX
     * it is 80 + 20 = 100. A value of 120 raises either bound to 120.
     */
    val maxDeviation: BigDecimal
        get() {
            // 最大值是 目標值(或低標)+目標值與低標的差值
            val maxDeviation =
                if (type == StatusColors.NO_INDEX) {
                    average + ((average - maximum).abs())
                } else {
                    maximum + ((maximum - average).abs())
                }

            // 如果value 大於此計算出的最大值，則以value做為最大值顯示
            return if (total > maxDeviation) total else maxDeviation
        }

    /**
     * With lowStandard 5 and value -3, neither of the first two cases holds, so -3 becomes the
     * lower bound.
     */
    val minDeviation: BigDecimal
        get() {
            // 若低標與真實值都不小於0，則最小值為0
            return if (maximum >= BigDecimal.ZERO && total >= BigDecimal.ZERO) {
                BigDecimal.ZERO
            } else if (total >= maximum) { // 低標為負且value不小於低標，則最小值為低標的兩倍
                maximum - (maximum.abs())
            } else total // value小於低標時，以value做為最小值顯示
        }

    /**
     * Gives the value's position within the bounds, divided to two decimal places with HALF_DOWN
     * and then scaled by 100. For example, bounds 0 to 100 and value 75 give 0.75 and then 75.00.
     * A span of zero returns 0 instead of dividing.
     */
    val achievementRate: BigDecimal
        get() {
            val rate = maxDeviation - minDeviation
            if (rate.compareTo(BigDecimal.ZERO) == 0) return BigDecimal.ZERO
            val value = total - minDeviation
            return value.divide(rate, 2, RoundingMode.HALF_DOWN) * BigDecimal("100")
        }

    val formattedValue: String
        get() =
            try {
                DataFormatUtil.formatDecimal(BigDecimal(entity.value))
            } catch (e: NumberFormatException) {
                "-"
            }

    val unit: String
        get() = entity.unit

    val type: Int
        get() = entity.indicatorType

    val indicatorId: String
        get() = entity.indicatorId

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

    /**
     * VISIBLE only when both value and target parse, otherwise GONE, which hides the row and takes
     * it out of the layout.
     */
    val visibility: Int
        get() = if (isVisible && isEnabled) View.VISIBLE else View.GONE

    override fun getItemClass(): Class<*> {
        return GaugeViewHolder::class.java
    }
}
