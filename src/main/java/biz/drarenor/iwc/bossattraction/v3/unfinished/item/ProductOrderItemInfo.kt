/*
 * Wraps one production order as a list row and turns its raw fields into display text each time
 * they are read. getItemClass ties it to ProductItemViewHolder, which must match the key in the
 * fragment's factory map.
 */
package biz.drarenor.iwc.bossattraction.v3.unfinished.item

import android.view.View

import biz.drarenor.iwc.bossattraction.v3.unfinished.viewholder.ProductItemViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductOrderEntity
import biz.drarenor.iwc.core.util.DataFormatUtil

class ProductOrderItemInfo(private val order: ProductOrderEntity)
    : ItemInfo {

    val itemNo: String
        get() = order.itemNo

    val expFinishDate: String
        get() = DataFormatUtil.addDateSlash(order.expFinishDay)

    /**
     * The formatted amount and the order's unit, separated by a space.
     */
    val unfinishedTotalText: String
        get() = "${DataFormatUtil.formatCurrency(order.nonProduction)} ${order.unit}"

    /**
     * The overdue icon shows only for a positive overdueDays; a value of 0 or below hides it and
     * frees its space.
     */
    val overdueVisibility: Int
        get() = if (order.overdueDays > 0) View.VISIBLE else View.GONE

    override fun getItemClass(): Class<*> {
        return ProductItemViewHolder::class.java
    }
}
