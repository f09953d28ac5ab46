/*
 * Routes indicator request events to loaders that read through a cache backed by a REST endpoint.
 * onReceiveEvent picks one load method by request type. That method builds a cache loader from the
 * request's parameters, an endpoint for the same query, and a CacheLoadingHandler that wraps the
 * result type and the caller's tag. It then passes all three to requestWithCache. On a forced
 * refresh, a loader built from matching parameters is cancelled before the load starts. The public
 * fetch methods take a caller-supplied listener, so they can be used without going through an
 * event.
 */
package biz.drarenor.iwc.bossattraction.indicator;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.AccountTrendingRequest;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.AccountTrendingResult;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorCompareRequest;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorCompareResult;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorListResult;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorQuery;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorTrendingDataResult;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorValueRequest;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorValueResult;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndustryCompareRequest;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndustryCompareResult;
import biz.drarenor.iwc.bossattraction.cache.loader.IndicatorCompareLoader;
import biz.drarenor.iwc.bossattraction.cache.loader.IndicatorIndustryLoader;
import biz.drarenor.iwc.bossattraction.cache.loader.IndicatorListLoader;
import biz.drarenor.iwc.bossattraction.cache.loader.IndicatorTrendingLoader;
import biz.drarenor.iwc.bossattraction.cache.indicator.AccountTrendingListCache;
import biz.drarenor.iwc.bossattraction.cache.indicator.IndicatorValueCache;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.CacheLoadListener;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.CacheLoadingHandler;
import biz.drarenor.iwc.core.restful.financial.indicator.AccountTrendingEndpoint;
import biz.drarenor.iwc.core.restful.financial.indicator.AccountTrendingFilteredEndpoint;
import biz.drarenor.iwc.core.restful.financial.indicator.IndicatorCompanyValueEndpoint;
import biz.drarenor.iwc.core.restful.financial.indicator.IndicatorIndustryMetaEndpoint;
import biz.drarenor.iwc.core.restful.financial.indicator.IndicatorListEndpoint;
import biz.drarenor.iwc.core.restful.financial.indicator.IndicatorPublicTrendingDataEndpoint;
import biz.drarenor.iwc.core.restful.financial.indicator.IndicatorValueListEndpoint;
import biz.drarenor.iwc.core.restful.financial.indicator.MyIndicatorIndustryMetaEndpoint;
import biz.drarenor.iwc.core.restful.financial.indicator.MyIndicatorTrendingDataEndpoint;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.CategoryListResponse;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorDetail;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorGroup2;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorResponse;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorValueQuery;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndustryQuery;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.MonthlyIndicatorRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodData;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodListResponse;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.QuarterlyPublicIndicatorRequest;
import biz.drarenor.iwc.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles financial indicator requests: clears the matching cache on a forced
 * refresh and then loads the data through the cache.
 */
public class FinancialIndicatorHandler extends BaseRequestHandler {
    /**
     * The request type is compared by identity, and types not listed here are ignored. The event
     * object itself is cast to the matching request class, so it must be that subclass or a
     * ClassCastException is thrown.
     */
    @Override
    public void onReceiveEvent(FlaggedResult flaggedResult) {
        Object requestType = flaggedResult.getRequestType();
        if (requestType == RequestType.GetIndicatorTrendingData) {
            loadIndicatorTrending((IndicatorQuery) flaggedResult);
        } else if (requestType == RequestType.GetIndicatorCompare) {
            loadIndicatorCompare((IndicatorCompareRequest) flaggedResult);
        } else if (requestType == RequestType.GetAccountTrendingList) {
            loadAccountTrendingList((AccountTrendingRequest) flaggedResult);
        } else if (requestType == RequestType.GetIndicatorList) {
            loadIndicatorNames((IndicatorListRequest) flaggedResult);
        } else if (requestType == RequestType.GetIndicatorCompareIndustry) {
            loadIndustryCompare((IndustryCompareRequest) flaggedResult);
        } else if (requestType == RequestType.GetIndicatorValue) {
            loadIndicatorValue((IndicatorValueRequest) flaggedResult);
        }
    }

    /**
     * The cache key uses the account keys, compare keys, indicator ids and all four range values,
     * so requests that differ in any of these are cached separately.
     */
    private void loadAccountTrendingList(AccountTrendingRequest request) {
        List<Integer> indicatorIds = request.getIndicatorIds();
        AccountTrendingListCache cacheLoader = new AccountTrendingListCache(
                request.getAccountKeys(),
                request.getCompareKeys(),
                indicatorIds,
                request.getRangeStart(),
                request.getRangeEnd(),
                request.getRangeCount(),
                request.getRangeOffset());

        // The cancel happens before requestWithCache, so a forced refresh never reaches the load
        // with this loader still active.
        if (request.isForceRefresh()) {
            cacheLoader.cancel();
        }

        // isUsesEntity chooses between the entity-based endpoint and the filtered-parameter
        // endpoint. The same flag is passed to AccountTrendingResult so the result knows which
        // shape it came from.
        requestWithCache(cacheLoader,
                request.isUsesEntity()
                        ? new AccountTrendingEndpoint(request.getAccountId(), request.getTrendingEntity())
                        : new AccountTrendingFilteredEndpoint(request.getAccountId(), request.getTrendingParam()),
                new CacheLoadingHandler<>(new AccountTrendingResult(request.isUsesEntity()), request.getData()));
    }

    /**
     * The compare parameters key the cache, while the compare key is used only by the endpoint.
     * The result is tagged with request.computeKey().
     */
    private void loadIndicatorCompare(IndicatorCompareRequest request) {
        IndicatorCompareLoader cacheLoader = new IndicatorCompareLoader(request.getCompareParam());

        if (request.isForceRefresh()) {
            cacheLoader.cancel();
        }

        requestWithCache(cacheLoader,
                new IndicatorCompanyValueEndpoint(request.getCompareKey(), request.getCompareParam()),
                new CacheLoadingHandler<>(new IndicatorCompareResult(), request.computeKey()));
    }

    /**
     * The forced refresh cancels a loader built from just the indicator name and the entity key.
     * This is not the seven-value loader that the load itself builds.
     */
    private void loadIndicatorTrending(IndicatorQuery query) {
        if (query.isForceRefresh()) {
            new IndicatorTrendingLoader(query.getIndicatorName(), query.getEntityKey()).cancel();
        }

        // One handler is created here and shared by both branches, so the periods tag reaches the
        // result whichever endpoint answers.
        CacheLoadingHandler loadListener =
                new CacheLoadingHandler<>(new IndicatorTrendingDataResult(), query.getPeriods());

        // Detailed queries use monthly criteria against the user's own trending endpoint. All
        // other queries use quarterly criteria, keyed by the query's entity key, against the
        // public trending endpoint.
        if (query.isDetailed()) {
            loadTrendingData(query.getIndicatorName(), query.buildCriteria(), loadListener);
        } else {
            loadCompareData(query.getIndicatorName(), query.buildCriteriaWithKey(), loadListener);
        }
    }

    /**
     * Quarterly path: the start and end quarters fill the generic time slots of the loader, and
     * the public company id is part of the cache key.
     */
    private void loadCompareData(final String indicatorName,
                                 final QuarterlyPublicIndicatorRequest criteria,
                                 CacheLoadingHandler<Object> loadListener) {
        IndicatorTrendingLoader cacheLoader = createFinanceRequest(
                indicatorName,
                criteria.getPublicCompanyId(),
                criteria.getIndicatorIds(),
                criteria.getStartYear(),
                criteria.getStartQuarter(),
                criteria.getEndYear(),
                criteria.getEndQuarter());

        requestWithCache(cacheLoader,
                new IndicatorPublicTrendingDataEndpoint(indicatorName, criteria),
                loadListener);
    }

    /**
     * Monthly path: the company id slot is left as an empty string, and months take the place of
     * quarters in the loader's key.
     */
    private void loadTrendingData(final String indicatorName,
                                  final MonthlyIndicatorRequest criteria,
                                  CacheLoadListener<Object> loadListener) {
        IndicatorTrendingLoader cacheLoader = createFinanceRequest(
                indicatorName,
                "",
                criteria.getIndicatorIds(),
                criteria.getStartYear(),
                criteria.getStartMonth(),
                criteria.getEndYear(),
                criteria.getEndMonth());

        requestWithCache(cacheLoader,
                new MyIndicatorTrendingDataEndpoint(indicatorName, criteria),
                loadListener);
    }

    /**
     * A forced refresh cancels the current user's indicator list loader before the summary is
     * fetched.
     */
    private void loadIndicatorNames(IndicatorListRequest request) {
        if (request.isForceRefresh()) {
            refresh();
        }

        fetchIndicatorSummary(request.getIndicatorKey(),
                new CacheLoadingHandler<CategoryListResponse>(new IndicatorListResult()));
    }

    /**
     * The cache loader is keyed by the user id alone, and the category key is used only to build
     * the endpoint.
     */
    public void fetchIndicatorSummary(String categoryKey, CacheLoadListener<CategoryListResponse> loadListener) {
        IndicatorListLoader cacheLoader = createSessionRequest(ViewUtils.getUserId(AppApplication.getAppContext()));
        requestWithCache(cacheLoader, new IndicatorListEndpoint(categoryKey), loadListener);
    }

    /**
     * Because this is protected, a subclass may override it to supply a different loader for the
     * list cache.
     */
    protected IndicatorListLoader createSessionRequest(String userId) {
        return new IndicatorListLoader(userId);
    }

    /**
     * Collects every indicator from every non-empty group into one list, keeping the original
     * order. For example, groups with 2, 0 and 3 indicators, where the middle group is empty,
     * yield 5 entries. Empty period data gives an empty list, never null.
     */
    public List<IndicatorDetail> flattenIndicators(PeriodData periodData) {
        List<IndicatorDetail> detailList = new ArrayList<>();

        if (periodData.isEmpty()) {
            return detailList;
        }

        for (IndicatorGroup2 group : periodData.getCategoryList()) {
            // Groups that report themselves as empty are skipped without reading their indicator
            // list.
            if (group.isEmpty()) {
                continue;
            }

            for (IndicatorDetail detail : group.getIndicatorList()) {
                detailList.add(detail);
            }
        }

        return detailList;
    }

    /**
     * The presence of an industry decides both which cache entry is cancelled and which endpoint
     * answers. With an industry, the industry key and month are used. Without one, the public
     * company id and quarter are used.
     */
    private void loadIndustryCompare(IndustryCompareRequest request) {
        IndustryQuery query = request.getIndustryParam();

        if (request.isForceRefresh()) {
            if (request.isIndustryPresent()) {
                runQuery(request.getIndustryKey(), query.getStockIndustryId(), query.getYear(), query.getMonth());
            } else {
                // With no industry, the industry slot is cancelled as an empty string, and the
                // quarter takes the month's place.
                runQuery(query.getPublicCompanyId(), "", query.getYear(), query.getQuarter());
            }
        }

        // IndustryCompareResult receives the force-refresh flag as well, so the result can tell a
        // refreshed load from a normal one.
        if (request.isIndustryPresent()) {
            fetchCompare(request.getIndustryKey(),
                    query,
                    new CacheLoadingHandler<>(new IndustryCompareResult(request.isForceRefresh()), request.computeKey()));
        } else {
            fetchIndustryCompare(request.getIndustryKey(),
                    query,
                    new CacheLoadingHandler<>(new IndustryCompareResult(request.isForceRefresh()), request.computeKey()));
        }
    }

    /**
     * The cache loader is keyed by the stock key and the query's month. The same stock key and
     * query also build the endpoint for the user's own industry data.
     */
    public void fetchCompare(String stockKey, IndustryQuery query, CacheLoadListener<IndicatorResponse> loadListener) {
        IndicatorIndustryLoader cacheLoader = createCompareRequest(stockKey, query.getMonth(), query);
        MyIndicatorIndustryMetaEndpoint endPoint = new MyIndicatorIndustryMetaEndpoint(stockKey, query);

        requestWithCache(cacheLoader, endPoint, loadListener);
    }

    /**
     * The cache loader is keyed by the public company id and the quarter. The supply chain key is
     * passed only to the public industry endpoint.
     */
    public void fetchIndustryCompare(String supplyChainKey, IndustryQuery query, CacheLoadListener<IndicatorResponse> loadListener) {
        IndicatorIndustryLoader cacheLoader = createCompareRequest(query.getPublicCompanyId(), query.getQuarter(), query);
        IndicatorIndustryMetaEndpoint endPoint = new IndicatorIndustryMetaEndpoint(supplyChainKey, query);

        requestWithCache(cacheLoader, endPoint, loadListener);
    }

    /**
     * dateKey holds a month or a quarter, depending on the caller, and sits next to the query's
     * year. The current user id is added to the key, so each user gets separate entries.
     */
    protected IndicatorIndustryLoader createCompareRequest(String stockKey, int dateKey, IndustryQuery query) {
        return new IndicatorIndustryLoader(
                stockKey,
                query.getStockIndustryId(),
                query.getYear(), dateKey, query.getArea(),
                query.getIndicatorIds(),
                query.isSingle(),
                query.isQuarter(),
                ViewUtils.getUserId(AppApplication.getAppContext()));
    }

    /**
     * startTime and endTime are months on the monthly path and quarters on the quarterly path. The
     * loader receives them unchanged.
     */
    private IndicatorTrendingLoader createFinanceRequest(String indicatorName, String publicCompanyId, List<Integer> indicatorIds,
                                                         int startYear, int startTime, int endYear, int endTime) {
        return new IndicatorTrendingLoader(
                indicatorName,
                publicCompanyId,
                indicatorIds,
                startYear,
                startTime,
                endYear,
                endTime);
    }

    /**
     * buildRequest is called once for the cancel and again for the load, so both loaders are built
     * from equal criteria.
     */
    private void loadIndicatorValue(IndicatorValueRequest request) {
        if (request.isForceRefresh()) {
            new IndicatorValueCache(request.getIndicatorName(), request.buildRequest()).cancel();
        }

        // The request's remark becomes the tag carried by the result.
        loadIndicatorValueData(request.getIndicatorName(),
                request.buildRequest(),
                new CacheLoadingHandler<PeriodListResponse>(new IndicatorValueResult(), request.getRemark()));
    }

    private void loadIndicatorValueData(final String indicatorName,
                                        final IndicatorValueQuery criteria,
                                        CacheLoadingHandler<PeriodListResponse> loadListener) {
        requestWithCache(new IndicatorValueCache(indicatorName, criteria),
                new IndicatorValueListEndpoint(indicatorName, criteria),
                loadListener);
    }

    /**
     * Cancels the indicator list loader of the user whose id ViewUtils reports for the app
     * context.
     */
    public void refresh() {
        String key = ViewUtils.getUserId(AppApplication.getAppContext());
        new IndicatorListLoader(key).cancel();
    }

    /**
     * Uses the four-value loader constructor. The month argument receives a quarter when the
     * caller has no industry.
     */
    public void runQuery(String entityId, String industryId, int year, int month) {
        new IndicatorIndustryLoader(entityId, industryId, year, month).cancel();
    }
}
