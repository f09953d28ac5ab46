/*
 * Turns one IdleRecord into display strings for a snapshot list row. The getters read the record
 * on every access, so nothing is cached. getItemClass tells the list factory to render the row
 * with SnapshotItemViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.list.model

import biz.drarenor.iwc.bossattraction.v3.snapshot.list.holder.SnapshotItemViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleRecord
import biz.drarenor.iwc.core.util.formatAutoUnit
import biz.drarenor.iwc.core.util.formatCurrency
import biz.drarenor.iwc.core.util.formatDateOrDash

class SnapshotItemViewInfo(private val entity: IdleRecord) : ItemInfo {

    val name
        get() = entity.itemName

    /**
     * A null idle quantity shows as "-" instead of being formatted.
     */
    val quantity: String
        get() = entity.idleQty?.formatCurrency() ?: "-"

    val days: String
        get() = entity.idleDays.formatDateOrDash()

    /**
     * A null idle cost also falls back to "-"; non-null values go through formatAutoUnit.
     */
    val amount: String
        get() = entity.idleCost?.formatAutoUnit() ?: "-"

    override fun getItemClass() = SnapshotItemViewHolder::class.java
}
