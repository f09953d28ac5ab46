/*
 * Formats one TrendPoint of a trend series as a period row drawn by DateValueViewHolder, using a
 * unit and a period suffix supplied by the caller. Each value is parsed and formatted on every
 * access, and a value or target that does not parse becomes a dash followed by the unit.
 */
package biz.drarenor.iwc.bossattraction.v3.model.indicator.item

import android.content.Context

import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.DateValueViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.monitor.model.TrendPoint
import biz.drarenor.iwc.core.util.DataFormatUtil

import java.math.BigDecimal

class PeriodValueItem(private val data: TrendPoint, private val unit: String, private val period: String) : ItemInfo {

    /**
     * Joins the year, the localized year word, dateTime and the period suffix with no separators.
     */
    fun formatPeriodLabel(context: Context): String {
        return data.year.toString() + context.getString(R.string.year) + data.dateTime + period
    }

    val formattedCurrent: String
        get() = try {
            DataFormatUtil.formatDecimal(BigDecimal(data.value)) + unit
        } catch (e: NumberFormatException) {
            "-$unit"
        }

    val formattedBase: String
        get() =
            try {
                DataFormatUtil.formatDecimal(BigDecimal(data.target)) + unit
            } catch (e: NumberFormatException) {
                "-$unit"
            }

    override fun getItemClass(): Class<*> {
        return DateValueViewHolder::class.java
    }
}
