/*
 * Result holding a ProductOverdueSnapshot, tagged GetProductOverdueResult, with cached passed
 * through to Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.product

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductOverdueSnapshot

class ProductOverdueResponse(cached: Boolean)
    : Resource<ProductOverdueSnapshot>(RequestType.GetProductOverdueResult, cached)
