/*
 * Binds a ProductOrderItemInfo onto one list row, using the views found by
 * ProduceUnfinishedDetailHolder. All four views are set on every bind.
 */
package biz.drarenor.iwc.bossattraction.v3.unfinished.viewholder

import android.view.View

import biz.drarenor.iwc.bossattraction.v3.unfinished.item.ProductOrderItemInfo
import biz.drarenor.iwc.bossattraction.v3.produce.unfinisheddetail.ProduceUnfinishedDetailHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class ProductItemViewHolder(itemView: View)
    : FactoryViewHolder<ProductOrderItemInfo>(itemView) {

    /**
     * The view lookup is built once per holder and reused on each rebind.
     */
    private val layoutView = ProduceUnfinishedDetailHolder(itemView)

    override fun bind(viewInfo: ProductOrderItemInfo) = with(layoutView) {
        // Visibility is set on every bind, so a recycled row never keeps the previous order's icon
        // state.
        overdueImageView.visibility = viewInfo.overdueVisibility
        orderNumberTextView.text = viewInfo.itemNo
        estimatedCompleteDateTextView.text = viewInfo.expFinishDate
        unfinishedTotalTextView.text = viewInfo.unfinishedTotalText
    }
}
