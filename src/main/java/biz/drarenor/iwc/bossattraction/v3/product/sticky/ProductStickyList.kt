package biz.drarenor.iwc.bossattraction.v3.product.sticky

import biz.drarenor.iwc.bossattraction.bus.BusEvent
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductItemGroup

/**
 * Sticky event that hands the unfinished product list over to the detail screen; the list itself
 * is the event's value.
 */
class ProductStickyList(val products: ArrayList<ProductItemGroup>) : BusEvent<ArrayList<ProductItemGroup>>(products)
