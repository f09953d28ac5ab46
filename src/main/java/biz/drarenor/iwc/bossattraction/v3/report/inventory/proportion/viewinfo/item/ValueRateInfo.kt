package biz.drarenor.iwc.bossattraction.v3.report.inventory.proportion.viewinfo.item

import biz.drarenor.iwc.bossattraction.v3.snapshot.viewholder.ValueRateViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleClassificationSummary
import biz.drarenor.iwc.core.util.DataFormatUtil
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Row model for one classification. costRate is the divisor for the percentage, and null means no
 * total is known.
 */
class ValueRateInfo(val entity: IdleClassificationSummary,
                    private val costRate: BigDecimal?) : ItemInfo {

  override fun getItemClass(): Class<*> = ValueRateViewHolder::class.java

  val name: String
    get() = entity.itemClassificationName

  val valueText: String
    get() = entity.totalIdleCost?.let { DataFormatUtil.formatAutoUnit(it) } ?: "-"

  // Share of the idle cost in the total cost, as a percentage
  val rateText: String
    get() {
      if (entity.totalIdleCost != null) {
        if (costRate == null) return "-"
        // signum ignores scale, so a zero of any scale is caught here.
        if (costRate.signum() == 0) return "-"
        // Divides to 4 decimal places and then scales by 100. For example, 25 / 200 gives 0.1250,
        // which becomes 12.50 before the percent sign.
        return "${DataFormatUtil.formatWithDigits(entity.totalIdleCost.divide(costRate, 4, RoundingMode.HALF_DOWN).multiply(BigDecimal("100")))}%"
      }
      return "-"
    }
}
