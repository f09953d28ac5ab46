/*
 * Result holding a ProductTrendSnapshot for the product trend request, tagged
 * GetProductTrendResult, with cached passed through to Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.product

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductTrendSnapshot

class ProductTrendResponse(cached: Boolean)
    : Resource<ProductTrendSnapshot>(RequestType.GetProductTrendResult, cached)
