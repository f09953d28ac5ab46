/*
 * Shows the display value of a produce overview item, and posts a SnapshotItemClickEvent for
 * SnapshotType.Produce when the row is tapped.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder5

import android.view.View
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.v3.chart.items.EntityValueItem
import biz.drarenor.iwc.bossattraction.v3.event2.SnapshotItemClickEvent
import biz.drarenor.iwc.bossattraction.v3.viewholder4.ProduceOverViewItemHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class ProduceCountViewHolder(itemView: View) : FactoryViewHolder<EntityValueItem>(itemView) {

    private val layoutView = ProduceOverViewItemHolder(itemView)

    /**
     * The listener is attached once at construction, because the event it posts does not depend on
     * the bound item.
     */
    init {
        itemView.setOnClickListener(ProduceClickListener)
    }
    
    override fun bind(viewInfo: EntityValueItem) {
        layoutView.overdueValueTextView.text = viewInfo.displayValue
    }

    /**
     * Every produce row posts the same event, with no item-specific data.
     */
    private object ProduceClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            HolderRegistry.getSharedHolder().postValue(
                SnapshotItemClickEvent(SnapshotType.Produce)
            )
        }
    }
}
