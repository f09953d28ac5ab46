/*
 * Aggregates product trend entries for one schedule row: callers add entries with addEntity, then
 * the getters take the date from the first entry and sum overdue and target counts over all
 * entries for ScheduleViewHolder. Counts that fail to parse are skipped, and a total with no
 * parsable entry shows as "-".
 */
package biz.drarenor.iwc.bossattraction.v3.lineChart.info

import biz.drarenor.iwc.bossattraction.v3.lineChart.holder.ScheduleViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductTrendItem
import biz.drarenor.iwc.core.util.DataFormatUtil
import java.math.BigDecimal
import java.math.RoundingMode

class ScheduleViewInfo : ItemInfo {

    /**
     * Grows only through addEntity; every getter recomputes from it on each read, so nothing is
     * cached.
     */
    private val entityList: ArrayList<ProductTrendItem> = arrayListOf()

    fun addEntity(entity: ProductTrendItem) {
        entityList.add(entity)
    }

    val actualValue: Int
        get() = entityList[0].year

    val targetValue: Int
        get() = entityList[0].month

    /**
     * Reads only the first entry, so at least one entity must be added before this is read; on an
     * empty list the index throws.
     */
    val dateText: String
        get() = "${entityList[0].year}/${entityList[0].month}"

    val totalOverdue: String
        get() {
            // Stays null until some entry parses, so the result tells "no data" ("-") apart from a
            // real zero.
            var total: BigDecimal? = null

            entityList.forEach {
                try {
                    val item = it.overdueCount.toBigDecimal()
                    if (total == null) total = BigDecimal.ZERO
                    total = total!!.plus(item)
                } catch (e: NumberFormatException) {
                    // entries with an unparsable value are left out of the sum
                }
            }
            return if (total == null) "-" else DataFormatUtil.formatToMoneyFormNoDigit(total!!)
        }


    val totalTarget: String
        get() {
            var total: BigDecimal? = null

            entityList.forEach {
                try {
                    val item = it.targetCount.toBigDecimal()
                    if (total == null) total = BigDecimal.ZERO
                    total = total!!.plus(item)
                } catch (e: NumberFormatException) {
                }
            }
            return if (total == null) "-" else DataFormatUtil.formatToMoneyFormNoDigit(total!!)
        }


    val completionRate: BigDecimal?
        get() {
            var totalCompleted: BigDecimal? = null
            var total: BigDecimal? = null

            // The two sums are kept apart, so an entry with a parsable target but an unparsable
            // overdue still adds to total but adds nothing to totalCompleted.
            entityList.forEach {
                try {
                    val target = it.targetCount.toBigDecimal()
                    val overdue = it.overdueCount.toBigDecimal()
                    val completedItem = target.minus(overdue)
                    if (totalCompleted == null) totalCompleted = BigDecimal.ZERO
                    totalCompleted = totalCompleted!!.plus(completedItem)
                } catch (e: NumberFormatException) {
                }

                try {
                    val item = it.targetCount.toBigDecimal()
                    if (total == null) total = BigDecimal.ZERO
                    total = total!!.plus(item)
                } catch (e: NumberFormatException) {
                }
            }

            // A null or zero target sum, or no completed sum, yields null, which also keeps the
            // division below from dividing by zero.
            if (total == null || total!!.signum() == 0 || totalCompleted == null) {
                return null
            } else {
                // Example: targets 100 and 50 with overdue 10 and 5 give 135 / 150 = 0.9000 at
                // four decimals, then 90.0000 after multiplying by 100.
                totalCompleted = totalCompleted!!.divide(total!!, 4, RoundingMode.HALF_DOWN)
                return totalCompleted!!.multiply("100".toBigDecimal())
            }
        }

    val completionRateText: String
        get() {
            // Falls back to "-" when completionRate is null; otherwise formats it with
            // DataFormatUtil and appends a percent sign.
            return completionRate?.let { completionRate ->
                "${DataFormatUtil.formatWithDigits(completionRate)}%"
            } ?: "-"
        }

    override fun getItemClass(): Class<*> = ScheduleViewHolder::class.java
}
