/*
 * Wraps one InactiveCostRecord and turns its fields into display strings for DateStockViewHolder.
 * Each getter formats on every read, and a null field gives "-".
 */
package biz.drarenor.iwc.bossattraction.v3.viewinfo

import biz.drarenor.iwc.bossattraction.v3.viewholder3.DateStockViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InactiveCostRecord
import biz.drarenor.iwc.core.util.DataFormatUtil
import java.math.BigDecimal

class DateStockInfo(private val entity: InactiveCostRecord) : ItemInfo {

    /**
     * The month is printed as stored, with no zero padding: month 4 prints as "<year>/4".
     */
    val date: String
        get() = "${entity.year}/${entity.month}"

    val sluggish: String
        get() = entity.inactiveCost?.run {
            // Non-null costs are passed to formatAutoUnitString, which decides the unit.
            DataFormatUtil.formatAutoUnitString(this)
        } ?: "-"

    val stock: String
        get() = entity.inventoryCost?.run {
            DataFormatUtil.formatAutoUnitString(this)
        } ?: "-"

    /**
     * The rate string is parsed as a BigDecimal, formatted with formatWithDigits and given a
     * trailing "%".
     */
    val rate: String
        get() = entity.inactiveRate?.run {
            var rateInfo = "-"
            // A rate that is not a number is shown as "-"
            try {
                rateInfo = "${DataFormatUtil.formatWithDigits(BigDecimal(this))}%"
            } catch (e: NumberFormatException) { }
            rateInfo
        } ?: "-"

    override fun getItemClass(): Class<*> = DateStockViewHolder::class.java
}
