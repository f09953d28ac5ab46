package biz.drarenor.iwc.core.restful.financial.snapshot.request.model

/** The inventory list answer, under the name the inventory handler uses. */
typealias InventoryListSnapshot = InventoryResponse

/** The inventory trend answer, under the name the inventory handler uses. */
typealias InventoryTrendSnapshot = InventoryTrendResponse

/** The inventory trend answer (inactive cost per month), under the name the stock screens use. */
typealias InactiveTrendResponse = InventoryTrendResponse
