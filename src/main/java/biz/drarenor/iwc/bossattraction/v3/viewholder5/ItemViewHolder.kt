/*
 * Binds an amount row with a title, value text, formatted amount and arrow visibility. Expanded
 * rows post a SubDimensionClickEvent carrying the bound item's model and currency code when
 * tapped.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder5

import android.view.View
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.v3.items2.AmountItem
import biz.drarenor.iwc.bossattraction.v3.subdimension.event.SubDimensionClickEvent
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationDataHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class ItemViewHolder(itemView: View) : FactoryViewHolder<AmountItem>(itemView) {

    /**
     * Holds the most recently bound item, so a click always reports the current row even after the
     * holder is recycled.
     */
    private lateinit var viewInfo: AmountItem

    private val layoutView = OperationDataHolder(itemView)

    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            HolderRegistry.getSharedHolder().postValue(
                SubDimensionClickEvent(viewInfo.model, viewInfo.currencyCode)
            )
        }
    }


    override fun bind(viewInfo: AmountItem) {
        this.viewInfo = viewInfo

        layoutView.nameTextView.text = viewInfo.getTitle(context)
        layoutView.valueTextView.text = viewInfo.amountText
        layoutView.percentTextView.text = viewInfo.getFormattedAmount()
        layoutView.arrowImageView.visibility = viewInfo.visibility

        // Collapsed rows are disabled and have no listener, so a recycled holder cannot fire the
        // click event for a row that is not expandable.
        if (viewInfo.isExpanded) {
            itemView.setEnabled(true)
            itemView.setOnClickListener(clickListener)
        } else {
            itemView.setEnabled(false)
            itemView.setOnClickListener(null)
        }
    }
}
