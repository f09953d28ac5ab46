/*
 * Result holding an IdleClassification for the inventory detail request, tagged
 * GetInventoryDetailResult, with cached passed through to Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.inventory

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleClassification

class InventoryDetailResponse(cached: Boolean)
    : Resource<IdleClassification>(RequestType.GetInventoryDetailResult, cached)
