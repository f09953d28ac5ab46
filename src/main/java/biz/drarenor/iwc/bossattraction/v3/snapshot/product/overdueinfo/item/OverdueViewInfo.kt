/*
 * Wraps one ProductOverdueEntity as a list item for OverdueViewHolder. It turns the entity's
 * fields into display text and falls back to "-" for a missing order number. getItemClass ties the
 * item to that holder.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.product.overdueinfo.item

import biz.drarenor.iwc.bossattraction.AppApplication
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.snapshot.product.overdueholder.item.OverdueViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductOverdueEntity
import biz.drarenor.iwc.core.util.DisplayFormat

class OverdueViewInfo(val entity: ProductOverdueEntity) : ItemInfo {

    /**
     * The displayed name comes from the entity's customer abbreviation, not from a product field.
     */
    private var productName: String? = entity.customerAbbr

    init {
        // A null or empty abbreviation is replaced by the planned work order string resource once,
        // at construction.
        if (productName.isNullOrEmpty()) {
            productName = AppApplication.getAppContext().getString(R.string.planing_work_order)
        }
    }

    fun getProductName() = productName ?: "-"
    fun getOrderNumber() = entity.itemNo ?: "-"
    fun getOverdueDays() = entity.overdueDays
    fun getOverdueDaysValue(): Any = entity.overdueDays
    fun getOverdueQuantityText() = DisplayFormat.formatCurrency(entity.nonProduction)
    override fun getItemClass(): Class<*> {
        return OverdueViewHolder::class.java
    }
}
