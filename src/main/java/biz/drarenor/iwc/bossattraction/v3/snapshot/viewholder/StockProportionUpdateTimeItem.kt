/*
 * Binds a TimeInfo row by writing the two formatted update times and the year-month text into the
 * three text views of a StockCostTimeHolder. The holder wraps the item view once per view holder,
 * so each bind reuses the same views.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.viewholder

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.stockproportion.holder.StockCostTimeHolder
import biz.drarenor.iwc.bossattraction.v3.report.inventory.proportion.viewinfo.item.TimeInfo
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class StockProportionUpdateTimeItem(itemView: View) : FactoryViewHolder<TimeInfo>(itemView) {

  private val layoutView = StockCostTimeHolder(itemView)

  override fun bind(viewInfo: TimeInfo) {
    layoutView.sluggishCostTimeTextView.text = viewInfo.sluggishUpdateTimeText
    layoutView.stockCostTimeTextView.text = viewInfo.stockUpdateTimeText
    layoutView.stockCostDataTimeTextView.text = viewInfo.getDataTimeText(context)
  }
}
