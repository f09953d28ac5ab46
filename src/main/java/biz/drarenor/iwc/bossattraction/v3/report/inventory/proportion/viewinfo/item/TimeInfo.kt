/*
 * Holds two update timestamps plus a year and month for one list row that
 * StockProportionUpdateTimeItem renders. The timestamps are formatted through DataFormatUtil on
 * every read, and nothing is cached. getDataTimeText joins the year, the localized year unit, the
 * month and the localized month unit, with no padding, so month 5 stays "5".
 */
package biz.drarenor.iwc.bossattraction.v3.report.inventory.proportion.viewinfo.item

import android.content.Context
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.snapshot.viewholder.StockProportionUpdateTimeItem
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.util.DataFormatUtil

class TimeInfo(private val sluggishUpdateTime: Long,
               private val stockUpdateTime: Long,
               private val year: Int,
               private val month: Int) : ItemInfo {

  override fun getItemClass(): Class<*> = StockProportionUpdateTimeItem::class.java

  val sluggishUpdateTimeText: String
    get() = DataFormatUtil.formatYMDHM2(sluggishUpdateTime)

  val stockUpdateTimeText: String
    get() = DataFormatUtil.formatYMDHM2(stockUpdateTime)

  fun getDataTimeText(context: Context) = "$year${context.getString(R.string.year)}$month${context.getString(R.string.month)}"

}
