/*
 * Result holding the core CategoryListResponse for the inventory category list request, tagged
 * GetInventoryCategoryListResult, with cached passed through to Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.inventory

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.CategoryListResponse

class InventoryCategoryListResponse(cached: Boolean)
    : Resource<CategoryListResponse>(RequestType.GetInventoryCategoryListResult, cached)
