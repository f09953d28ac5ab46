/*
 * Result holding the core InventoryResponse, which is imported under an alias because this class
 * has the same name; it is tagged GetInventoryResult and is also an InventoryResultEvent.
 */
package biz.drarenor.iwc.bossattraction.appmanager.inventory

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.appmanager.request.inventory.event.InventoryResultEvent
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InventoryResponse as CoreInventoryResponse

class InventoryResponse(cached: Boolean)
    : Resource<CoreInventoryResponse>(RequestType.GetInventoryResult, cached), InventoryResultEvent
