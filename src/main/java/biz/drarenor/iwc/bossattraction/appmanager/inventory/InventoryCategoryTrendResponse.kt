/*
 * Result holding an IdleTrendResponse for the category trend request, tagged
 * GetInventoryCategoryTrendResult, with enabled passed through to Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.inventory

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleTrendResponse

class InventoryCategoryTrendResponse(private val enabled: Boolean)
    : Resource<IdleTrendResponse>(RequestType.GetInventoryCategoryTrendResult, enabled)
