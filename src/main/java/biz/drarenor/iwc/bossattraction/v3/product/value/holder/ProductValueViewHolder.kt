/*
 * Fills one row with a ProductValueViewInfo's product name and its summed display value. A tap
 * posts a StartFragmentAction through HolderRegistry to open the unfinished detail fragment for
 * that info's entities. The listener is attached once in init, so bind must run before any tap.
 */
package biz.drarenor.iwc.bossattraction.v3.product.value.holder

import android.view.View
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction
import biz.drarenor.iwc.bossattraction.v3.snapshot.product.unfinished.info.value.ProductValueViewInfo
import biz.drarenor.iwc.bossattraction.v3.produce.unfinished.ProduceUnfinishedDataHolder
import biz.drarenor.iwc.bossattraction.v3.unfinished.detail.ProductUnfinishedDetailFragment
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class ProductValueViewHolder(itemView: View):
        FactoryViewHolder<ProductValueViewInfo>(itemView) {

    private lateinit var viewInfo: ProductValueViewInfo
    private val layoutView = ProduceUnfinishedDataHolder(itemView)

    init {
        itemView.setOnClickListener {
            // The field is read at tap time, so a recycled row opens the entities of whichever
            // info was bound to it last.
            HolderRegistry.getInstance().post(StartFragmentAction(ProductUnfinishedDetailFragment.newInstance(viewInfo.entities)))
        }
    }

    override fun bind(viewInfo: ProductValueViewInfo) {
        this.viewInfo = viewInfo

        layoutView.nameTextView.text = viewInfo.getProductName(context)
        layoutView.valueTextView.text = viewInfo.getDisplayValue()
    }
}
