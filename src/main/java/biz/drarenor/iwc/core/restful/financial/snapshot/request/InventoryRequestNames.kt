package biz.drarenor.iwc.core.restful.financial.snapshot.request

/** The inventory detail request, under the name the inventory handler uses. */
typealias InventoryDetailApiRequest = InventoryDetailRequest

/** The inventory trend request, under the name the inventory handler uses. */
typealias InventoryTrendApiRequest = InventoryTrendRequest
