/*
 * Shows one overdue product order in a row: name, order number, overdue days and overdue quantity,
 * all read from an OverdueViewInfo. A tap posts a StartFragmentAction through HolderRegistry to
 * open the order detail fragment for that info's entity. The listener is attached once in init and
 * reads viewInfo only when tapped, so bind must run first.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.product.overdueholder.item

import android.view.View
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction
import biz.drarenor.iwc.bossattraction.v3.snapshot.product.overdueinfo.item.OverdueViewInfo
import biz.drarenor.iwc.bossattraction.v3.produce.view.ProduceOverdueItemHolder
import biz.drarenor.iwc.bossattraction.v3.product.orderdetail.ProductOrderDetailFragment
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class OverdueViewHolder(itemView: View) : FactoryViewHolder<OverdueViewInfo>(itemView) {

    private lateinit var viewInfo: OverdueViewInfo
    private val layoutView = ProduceOverdueItemHolder(itemView)

    init {
        itemView.setOnClickListener {
            // The field is read at tap time, so a recycled row opens the entity of the item bound
            // to it last.
            HolderRegistry.getInstance().post(StartFragmentAction(ProductOrderDetailFragment.newInstance(viewInfo.entity)))
        }
    }

    override fun bind(viewInfo: OverdueViewInfo) {
        this.viewInfo = viewInfo

        layoutView.nameTextView.text = viewInfo.getProductName()
        layoutView.orderNumberTextView.text = viewInfo.getOrderNumber()
        // getOverdueDaysValue returns Any, so toString is needed to turn it into text.
        layoutView.overdueDaysTextView.text = viewInfo.getOverdueDaysValue().toString()
        layoutView.overdueQuantityTextView.text = viewInfo.getOverdueQuantityText()
    }
}
