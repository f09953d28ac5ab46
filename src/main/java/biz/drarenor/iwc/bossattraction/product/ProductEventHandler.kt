/*
 * Routes product requests for overdue, unfinished and trend data from FlaggedResult events to
 * handlers. On a forced refresh each handler cancels the matching cache, then calls the inherited
 * requestWithCache with a cache, a REST request and a CacheLoadingHandler. The CacheLoadingHandler
 * wraps a response object carrying isForceRefresh and the request's buildKey() value. Only trend
 * data has a second key, period, while the two lists are keyed by groupId alone, and deleteGroup
 * cancels one instance of each of the three cache classes for a group.
 */
package biz.drarenor.iwc.bossattraction.product

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductOverdueRequest
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductOverdueResponse
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductTrendRequest
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductTrendResponse
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductUnfinishedRequest
import biz.drarenor.iwc.bossattraction.appmanager.product.ProductUnfinishedResponse
import biz.drarenor.iwc.bossattraction.productcache.OverdueListCache
import biz.drarenor.iwc.bossattraction.productcache.TrendCache as ProductTrendCache
import biz.drarenor.iwc.bossattraction.productcache.UnfinishedListCache
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler
import biz.drarenor.iwc.core.restful.financial.snapshot.product.OverdueProductRequest
import biz.drarenor.iwc.core.restful.financial.snapshot.product.TrendProductRequest
import biz.drarenor.iwc.core.restful.financial.snapshot.product.UnfinishedProductRequest
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductOverdueSnapshot
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductTrendSnapshot
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.UnfinishedProductSnapshot

/**
 * @suppress
 */
internal class ProductEventHandler: BaseRequestHandler() {

    companion object {

        /**
         * Builds the trend cache here with period 0, while the overdue and unfinished caches take
         * only groupId.
         */
        @JvmStatic
        fun deleteGroup(groupId: String) {
            OverdueListCache(groupId).cancel()
            UnfinishedListCache(groupId).cancel()
            ProductTrendCache(groupId, 0).cancel()
        }
    }

    /**
     * An event whose class does not match its requestType throws ClassCastException at the as
     * cast. Other request types fall into the empty else branch and are ignored here.
     */
    override fun onReceiveEvent(event: FlaggedResult) {
        when (event.requestType) {
            RequestType.GetProductOverdue ->
                handleProductOverdue(event as ProductOverdueRequest)
            RequestType.GetProductUnfinished ->
                handleProductUnfinished(event as ProductUnfinishedRequest)
            RequestType.GetProductTrend ->
                handleProductTrend(event as ProductTrendRequest)
            else -> {
            }
        }
    }

    private fun handleProductTrend(request: ProductTrendRequest) {
        // The cancel runs before submitProductTrend and uses the same groupId and period that the
        // submit uses to build its cache.
        if (request.isForceRefresh) {
            ProductTrendCache(request.groupId, request.period).cancel()
        }
        submitProductTrend(
              request.groupId, request.period
            , CacheLoadingHandler(ProductTrendResponse(request.isForceRefresh), request.buildKey()))
    }

    private fun submitProductTrend(
            groupId: String,
            period: Int,
            listener: CacheLoadingHandler<ProductTrendSnapshot>) {

        // TrendProductRequest receives the same groupId and period as the cache it is paired with.
        requestWithCache(ProductTrendCache(groupId, period)
            , TrendProductRequest(groupId,period)
            , listener)
    }

    private fun handleProductUnfinished(request: ProductUnfinishedRequest) {
        // Unlike the trend path, both the cancelled cache and the submitted cache are built from
        // groupId alone.
        if (request.isForceRefresh) {
            UnfinishedListCache(request.groupId).cancel()
        }
        submitProductUnfinished(
              request.groupId
            , CacheLoadingHandler(ProductUnfinishedResponse(request.isForceRefresh), request.buildKey()))
    }

    private fun submitProductUnfinished(
            groupId: String,
            listener: CacheLoadingHandler<UnfinishedProductSnapshot>) {

        requestWithCache(UnfinishedListCache(groupId)
            , UnfinishedProductRequest(groupId)
            , listener)
    }

    private fun handleProductOverdue(request: ProductOverdueRequest) {
        // Follows the same pattern as the unfinished path, using OverdueListCache and
        // OverdueProductRequest.
        if (request.isForceRefresh) {
            OverdueListCache(request.groupId).cancel()
        }
        submitProductOverdue(
              request.groupId
            , CacheLoadingHandler(ProductOverdueResponse(request.isForceRefresh), request.buildKey()))
    }

    private fun submitProductOverdue(
            groupId: String,
            listener: CacheLoadingHandler<ProductOverdueSnapshot>) {

        requestWithCache(OverdueListCache(groupId)
            , OverdueProductRequest(groupId)
            , listener)
    }
}
