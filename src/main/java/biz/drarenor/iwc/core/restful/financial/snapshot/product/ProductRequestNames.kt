package biz.drarenor.iwc.core.restful.financial.snapshot.product

/** The product trend of a month, under the name the product handler uses. */
typealias TrendProductRequest = ProductTrendRequest
