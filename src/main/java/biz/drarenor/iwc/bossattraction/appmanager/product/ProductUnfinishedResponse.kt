/*
 * Result holding an UnfinishedProductSnapshot, tagged GetProductUnfinishedResult, with cached
 * passed through to Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.product

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.UnfinishedProductSnapshot

class ProductUnfinishedResponse(cached: Boolean)
    : Resource<UnfinishedProductSnapshot>(RequestType.GetProductUnfinishedResult, cached)
