/*
 * Groups several ProductItemGroup entries into one list row for ProductValueViewHolder. addEntity
 * collects the entries and picks the unit. The name comes from the first entry, and the display
 * value is the summed non-production amount followed by the unit. Entries should be added before
 * the row is bound, because each getter reads the list when it is called.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.product.unfinished.info.value

import android.content.Context
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.product.value.holder.ProductValueViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductItemGroup
import biz.drarenor.iwc.core.util.DisplayFormat
import java.math.BigDecimal

class ProductValueViewInfo : ItemInfo {

    val entities = arrayListOf<ProductItemGroup>()
    private var unitName: String = ""

    fun addEntity(entity: ProductItemGroup) {
        entities.add(entity)

        // the unit is taken from the first order of the first entity that has one
        if (unitName.isEmpty() && entity.moList != null && entity.moList.isNotEmpty()) {
            unitName = entity.moList.first().unit
        }
    }

    fun getProductName(context: Context): String {
        // Starts from the planned work order resource and uses the first entity's itemName only
        // when that name is non-empty. Names of later entities are never shown.
        var productName = context.getString(R.string.planing_work_order)

        if (entities.isNotEmpty()) {
            if (!entities.first().itemName.isNullOrEmpty()) { productName = entities.first().itemName }
        }
        return productName
    }

    /**
     * Sums nonProduction over all entities, starting from zero. For example, 1200.50 and 300 give
     * 1500.50, and an empty list gives 0.
     */
    fun getNonProductionTotal(): BigDecimal = entities.fold(BigDecimal.ZERO) {
        acc: BigDecimal, entity: ProductItemGroup ->  acc.plus(entity.nonProduction)
    }

    /**
     * The formatted total, a space, then the unit. If no entity had orders, the unit stays empty
     * and the text ends with a space.
     */
    fun getDisplayValue(): String {
        return "${DisplayFormat.formatCurrency(getNonProductionTotal())} $unitName"
    }

    override fun getItemClass(): Class<*> {
        return ProductValueViewHolder::class.java
    }
}
