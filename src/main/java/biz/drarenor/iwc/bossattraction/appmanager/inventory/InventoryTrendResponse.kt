/*
 * Result holding the core InventoryTrendResponse, aliased on import so it does not clash with this
 * class's name; it is tagged GetInventoryTrendResult, with cached passed on to Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.inventory

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InventoryTrendResponse as CoreInventoryTrendResponse

class InventoryTrendResponse(cached: Boolean)
    : Resource<CoreInventoryTrendResponse>(RequestType.GetInventoryTrendResult, cached)
