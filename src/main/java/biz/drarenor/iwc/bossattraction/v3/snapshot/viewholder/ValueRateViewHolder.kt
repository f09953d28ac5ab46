/*
 * Shows one idle-cost classification row from a ValueRateInfo and opens its detail page when
 * tapped. bind stores the info and copies the name, value and rate text into the
 * StockClassificationHolder views.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.viewholder

import android.view.View
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction
import biz.drarenor.iwc.bossattraction.v3.product.detail.paging.IdleDetailFragment
import biz.drarenor.iwc.bossattraction.v3.stockproportion.holder.StockClassificationHolder
import biz.drarenor.iwc.bossattraction.v3.report.inventory.proportion.viewinfo.item.ValueRateInfo
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class ValueRateViewHolder(itemView: View) : FactoryViewHolder<ValueRateInfo>(itemView) {

  private val layoutView = StockClassificationHolder(itemView)
  /**
   * Set by bind; the click listener from init reads it at tap time, so a tap uses the row bound
   * last and relies on bind having run first.
   */
  private lateinit var viewInfo: ValueRateInfo

  init {
    // Opens the idle detail page of the bound classification
    itemView.setOnClickListener {
      // Posts a start-fragment action on the shared bus instead of navigating here, passing the
      // entity's detailKey to the new page.
      HolderRegistry.getSharedHolder().post(StartFragmentAction(IdleDetailFragment.newInstance(viewInfo.entity.detailKey)))
    }
  }

  override fun bind(viewInfo: ValueRateInfo) {
    this.viewInfo = viewInfo
    layoutView.nameTextView.text = viewInfo.name
    layoutView.valueTextView.text = viewInfo.valueText
    layoutView.rateTextView.text = viewInfo.rateText
  }
}
