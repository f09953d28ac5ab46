/*
 * Routes inventory requests that arrive as FlaggedResult events to five handlers, and each handler
 * pairs a cache class with a REST request class. Every handler takes the same path. On a forced
 * refresh it first calls cancel() on a cache built from the request's fields. Then it passes a new
 * cache, an API request and a CacheLoadingHandler to the inherited requestWithCache. The
 * CacheLoadingHandler wraps a response object that carries the force-refresh flag and the
 * request's buildKey() value, and the static deleteGroup reaches all five cache classes for one
 * group.
 */
package biz.drarenor.iwc.bossattraction.inventory

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryCategoryListRequest
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryCategoryListResponse
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryCategoryTrendRequest
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryCategoryTrendResponse
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryDetailRequest
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryDetailResponse
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryRequest
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryResponse
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryTrendRequest
import biz.drarenor.iwc.bossattraction.appmanager.inventory.InventoryTrendResponse
import biz.drarenor.iwc.bossattraction.cache.inventory.InventoryCache
import biz.drarenor.iwc.bossattraction.cache.inventory.InventoryCategoryListCache
import biz.drarenor.iwc.bossattraction.cache.inventory.InventoryCategoryTrendCache
import biz.drarenor.iwc.bossattraction.cache.inventory.InventoryDetailCache
import biz.drarenor.iwc.bossattraction.cache.inventory.InventoryTrendCache
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler
import biz.drarenor.iwc.core.restful.financial.snapshot.request.CategoryListRequest
import biz.drarenor.iwc.core.restful.financial.snapshot.request.ClassificationTrendRequest
import biz.drarenor.iwc.core.restful.financial.snapshot.request.InventoryDetailApiRequest
import biz.drarenor.iwc.core.restful.financial.snapshot.request.InventoryListRequest
import biz.drarenor.iwc.core.restful.financial.snapshot.request.InventoryTrendApiRequest
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.CategoryListResponse
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.ClassificationCodeList
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.DetailKeyRange
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleClassification
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleTrendResponse
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InventoryListSnapshot
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InventoryTrendSnapshot

/**
 * @suppress
 */
internal class InventoryEventHandler : BaseRequestHandler() {

    companion object {

        /**
         * Calls cancel() on one instance of each of the five cache classes the handlers use. Each
         * is built from groupId, with zero indices, an empty detail key and an empty code list
         * filling the other arguments. A cache class added to the handlers needs a matching line
         * here.
         */
        @JvmStatic
        fun deleteGroup(groupId: String) {
            InventoryCache(groupId, 0, 0).cancel()
            InventoryDetailCache(groupId, "", 0, 0).cancel()
            InventoryCategoryTrendCache(groupId, 0, ArrayList()).cancel()
            InventoryTrendCache(groupId, 0).cancel()
            InventoryCategoryListCache(groupId).cancel()
        }
    }

    /**
     * Dispatches on requestType and casts the event with as, so an event whose class does not
     * match its request type throws ClassCastException. Request types outside these five fall into
     * the empty else branch and are ignored here.
     */
    override fun onReceiveEvent(event: FlaggedResult) {
        when (event.requestType) {
            RequestType.GetInventory ->
                handleInventory(event as InventoryRequest)
            RequestType.GetInventoryDetail ->
                handleInventoryDetail(event as InventoryDetailRequest)
            RequestType.GetInventoryCategoryTrend ->
                handleCategoryTrend(event as InventoryCategoryTrendRequest)
            RequestType.GetInventoryTrend ->
                handleInventoryTrend(event as InventoryTrendRequest)
            RequestType.GetInventoryCategoryList ->
                handleCategoryList(event as InventoryCategoryListRequest)
            else -> {
            }
        }
    }

    private fun handleInventory(request: InventoryRequest) {
        // On a forced refresh the cache is cancelled before submitting, built from firstCode and
        // secondCode. The submit below builds its cache from the DetailKeyRange returned by
        // buildRequest, and the response records isForceRefresh either way.
        if (request.isForceRefresh) {
            InventoryCache(request.groupId, request.firstCode, request.secondCode).cancel()
        }
        submitInventory(
              request.groupId, request.buildRequest()
            , CacheLoadingHandler(InventoryResponse(request.isForceRefresh), request.buildKey()))
    }

    /**
     * Builds the cache from groupId and the range's startIndex and endIndex only, while the API
     * request receives the whole DetailKeyRange.
     */
    private fun submitInventory(
          groupId: String
        , range: DetailKeyRange
        , listener: CacheLoadingHandler<InventoryListSnapshot>) {

        requestWithCache(InventoryCache(groupId, range.startIndex, range.endIndex)
            , InventoryListRequest(groupId, range)
            , listener)
    }

    private fun handleInventoryDetail(request: InventoryDetailRequest) {
        // Follows the same force-refresh step as handleInventory, with detailKey added to the
        // cancelled cache's arguments.
        if (request.isForceRefresh) {
            InventoryDetailCache(request.groupId, request.detailKey, request.firstCode, request.secondCode).cancel()
        }
        submitInventoryDetail(
              request.groupId, request.buildRequest()
            , CacheLoadingHandler(InventoryDetailResponse(request.isForceRefresh), request.buildKey()))
    }

    private fun submitInventoryDetail(
          groupId: String
        , range: DetailKeyRange
        , listener: CacheLoadingHandler<IdleClassification>) {

        // Unlike submitInventory, the detail cache also receives range.detailKey alongside the
        // start and end indices.
        requestWithCache(InventoryDetailCache(groupId, range.detailKey, range.startIndex, range.endIndex)
            , InventoryDetailApiRequest(groupId, range)
            , listener)
    }

    private fun handleCategoryTrend(request: InventoryCategoryTrendRequest) {
        // The cancelled cache is built from request.period and request.classificationCodeList,
        // while submitCategoryTrend builds its cache from the ClassificationCodeList returned by
        // buildRequest.
        if (request.isForceRefresh) {
            InventoryCategoryTrendCache(request.groupId, request.period, request.classificationCodeList).cancel()
        }
        submitCategoryTrend(
              request.groupId, request.period, request.buildRequest()
            , CacheLoadingHandler(InventoryCategoryTrendResponse(request.isForceRefresh), request.buildKey()))
    }

    /**
     * The cache takes only the inner itemClassificationCodeList, but ClassificationTrendRequest
     * receives the whole ClassificationCodeList together with groupId and period.
     */
    private fun submitCategoryTrend(
          groupId: String
        , period: Int
        , entityCategory: ClassificationCodeList
        , listener: CacheLoadingHandler<IdleTrendResponse>) {

        requestWithCache(
              InventoryCategoryTrendCache(
                  groupId,
                  period,
                  entityCategory.itemClassificationCodeList)
            , ClassificationTrendRequest(groupId, period, entityCategory)
            , listener)
    }

    /**
     * Trend data is keyed by groupId and period only, and period is passed straight from the
     * request with no buildRequest step.
     */
    private fun handleInventoryTrend(request: InventoryTrendRequest) {
        if (request.isForceRefresh) {
            InventoryTrendCache(request.groupId, request.period).cancel()
        }
        submitInventoryTrend(
              request.groupId, request.period
            , CacheLoadingHandler(InventoryTrendResponse(request.isForceRefresh), request.buildKey()))
    }

    private fun submitInventoryTrend(
          groupId: String
        , period: Int
        , listener: CacheLoadingHandler<InventoryTrendSnapshot>) {

        requestWithCache(InventoryTrendCache(groupId, period)
            , InventoryTrendApiRequest(groupId, period)
            , listener)
    }

    /**
     * The category list cache takes groupId as its only argument, so there is one per group.
     */
    private fun handleCategoryList(request: InventoryCategoryListRequest) {
        if (request.isForceRefresh) {
            InventoryCategoryListCache(request.groupId).cancel()
        }
        submitCategoryList(
              request.groupId
            , CacheLoadingHandler(InventoryCategoryListResponse(request.isForceRefresh), request.buildKey()))
    }

    private fun submitCategoryList(
            groupId: String,
            listener: CacheLoadingHandler<CategoryListResponse>) {

        requestWithCache(InventoryCategoryListCache(groupId)
            , CategoryListRequest(groupId)
            , listener)
    }
}
