/*
 * Binds one snapshot list row. The item view is wrapped once in a ProduceIdleDataHolder when the
 * holder is built, and each bind copies four strings from SnapshotItemViewInfo into its text
 * views.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.list.holder

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.productidle.holder.ProduceIdleDataHolder
import biz.drarenor.iwc.bossattraction.v3.snapshot.list.model.SnapshotItemViewInfo
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class SnapshotItemViewHolder(itemView: View) : FactoryViewHolder<SnapshotItemViewInfo>(itemView) {

    private val layoutView = ProduceIdleDataHolder(itemView)

    /**
     * Every field is overwritten, so a recycled row keeps nothing from its previous item.
     */
    override fun bind(viewInfo: SnapshotItemViewInfo) {
        layoutView.nameTextView.text = viewInfo.name
        layoutView.quantityTextView.text = viewInfo.quantity
        layoutView.daysTextView.text = viewInfo.days
        layoutView.amountTextView.text = viewInfo.amount
    }
}
