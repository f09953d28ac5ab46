/*
 * List item that wraps a group snapshot, shown with ProduceCountViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.chart.items

import biz.drarenor.iwc.bossattraction.v3.viewholder5.ProduceCountViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupSnapshot

class EntityValueItem(private val entity: GroupSnapshot) : ItemInfo {

    /**
     * Shows the snapshot's name2, or "-" when name2 is null or empty, so the row never renders
     * blank.
     */
    val displayValue: String
        get() = if (entity.name2.isNullOrEmpty()) "-" else entity.name2

    override fun getItemClass(): Class<*> {
        return ProduceCountViewHolder::class.java
    }
}
