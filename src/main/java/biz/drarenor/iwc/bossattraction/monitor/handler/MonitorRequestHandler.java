/*
 * Turns monitor-board events into cached data loads. onReceiveEvent picks a handler by the event's
 * request type, and each handler reads its parameters from the event. A request method then passes
 * a cache task and the matching REST request to the inherited requestWithCache. When the event
 * asks for a force refresh, the handler first calls cancel() on a cache task built from the
 * request's parameters, then requests. Results go back through a CacheLoadingHandler that wraps a
 * result object, often carrying the force-refresh flag, plus a value taken from the event.
 */
package biz.drarenor.iwc.bossattraction.monitor.handler;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetHierarchyIndicatorResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorIndicatorTrendResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorMenuListResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorNewestTimeRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorNewestTimeResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorRootIndicatorListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorRootIndicatorListResult;
import biz.drarenor.iwc.bossattraction.cache.task.monitor.HierarchyIndicator;
import biz.drarenor.iwc.bossattraction.cache.task.monitor.MonitorBoardList;
import biz.drarenor.iwc.bossattraction.cache.task.monitor.MonitorIndicatorTrend;
import biz.drarenor.iwc.bossattraction.cache.task.monitor.MonitorNewestTime;
import biz.drarenor.iwc.bossattraction.cache.task.monitor.MonitorRootIndicatorList;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.monitor.GetHierarchyIndicatorRequest;
import biz.drarenor.iwc.core.restful.monitor.GetMonitorDataNewestTimeRequest;
import biz.drarenor.iwc.core.restful.monitor.GetMonitorIndicatorTrendRequest;
import biz.drarenor.iwc.core.restful.monitor.GetMonitorMenuListRequest;
import biz.drarenor.iwc.core.restful.monitor.GetRootIndicatorListRequest;
import biz.drarenor.iwc.core.restful.monitor.model.BoardList;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorListResponse;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorQuery;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorTree;
import biz.drarenor.iwc.core.restful.monitor.model.MonitorQuery;
import biz.drarenor.iwc.core.restful.monitor.model.MonthKey;
import biz.drarenor.iwc.core.restful.monitor.model.TrendSeries;

public class MonitorRequestHandler extends BaseRequestHandler {
    @Override
    public void onReceiveEvent(FlaggedResult message) {
        // The event's value is compared by identity against the RequestType constants, and the
        // message is cast to the request class of the matched branch; a value matching no branch
        // is silently ignored.
        Object what = message.getValue();
        if (what == RequestType.GetMonitorMenuList) {
            handleMenuList((biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorMenuListRequest) message);
        } else if (what == RequestType.GetMonitorRootIndicatorList) {
            handleRootIndicatorList((GetMonitorRootIndicatorListRequest) message);
        } else if (what == RequestType.GetHierarchyIndicator) {
            handleHierarchyIndicator((biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetHierarchyIndicatorRequest) message);
        } else if (what == RequestType.GetMonitorIndicatorTrend) {
            handleIndicatorTrend((biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorIndicatorTrendRequest) message);
        } else if (what == RequestType.GetMonitorNewestTime) {
            handleNewestTime((GetMonitorNewestTimeRequest) message);
        }
    }

    private void handleNewestTime(final GetMonitorNewestTimeRequest request) {
        // The cancelled task comes from createRequest, the same factory requestData uses, so both
        // are built from the same time key before the new load starts.
        if (request.isForceRefresh()) {
            createRequest(request.getTimeKey()).cancel();
        }
        requestData(request.getTimeKey(), new CacheLoadingHandler<>(new GetMonitorNewestTimeResult(
                request.getTimeKey(), request.isForceRefresh()), request.getData()));
    }

    /**
     * Public entry for the newest-data time: the cache task and the
     * GetMonitorDataNewestTimeRequest are both built from timeKey, and the listener receives a
     * MonthKey.
     */
    public void requestData(String timeKey, CacheLoadListener<MonthKey> listener) {
        requestWithCache(createRequest(timeKey), new GetMonitorDataNewestTimeRequest(timeKey), listener);
    }

    /**
     * Protected, so a subclass can swap the cache task; handleNewestTime and requestData both go
     * through it.
     */
    protected MonitorNewestTime createRequest(String timeKey) {
        return new MonitorNewestTime(timeKey);
    }

    private void handleMenuList(final biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorMenuListRequest request) {
        // Force refresh cancels a task built by createIndicatorRequest from company code, page
        // index and page size, the same factory and three values requestIndicatorList then uses.
        if (request.isForceRefresh()) {
            createIndicatorRequest(request.getCompanyCode(), request.getPageIndex(),
                    request.getPageSize()).cancel();
        }
        // The result carries the force-refresh flag and the event's menu filter, and
        // concatenateFields supplies the handler's second value.
        requestIndicatorList(request.getCompanyCode(), request.getPageIndex(), request.getPageSize(),
                new CacheLoadingHandler<>(new GetMonitorMenuListResult(
                        request.isForceRefresh(), request.getMenuFilter()), request.concatenateFields()));
    }

    /**
     * 請求儀表板清單(指標挑選清單)
     */
    public void requestIndicatorList(String companyCode, int pageIndex, int pageSize,
                                     CacheLoadListener<BoardList> listener) {
        // Each page of the board list gets its own cache task built from company code, page index
        // and page size, so page 0 and page 1 of one company are separate tasks.
        requestWithCache(createIndicatorRequest(companyCode, pageIndex, pageSize),
                new GetMonitorMenuListRequest(companyCode, pageIndex, pageSize),
                listener);
    }

    /**
     * Protected factory shared by the refresh cancel and requestIndicatorList.
     */
    protected MonitorBoardList createIndicatorRequest(String companyCode, int pageIndex, int pageSize) {
        return new MonitorBoardList(companyCode, pageIndex, pageSize);
    }

    private void handleRootIndicatorList(final GetMonitorRootIndicatorListRequest request) {
        // Parent code, language code, page index and page count feed both the cancel and
        // sendRootIndicatorRequest, each through createRootIndicatorRequest.
        if (request.isForceRefresh()) {
            createRootIndicatorRequest(request.getParentCode(), request.getLanguageCode(),
                    request.getPageIndex(), request.getPageCount()).cancel();
        }
        sendRootIndicatorRequest(request.getParentCode(), request.getLanguageCode(),
                request.getPageIndex(), request.getPageCount(),
                new CacheLoadingHandler<IndicatorListResponse>(new GetMonitorRootIndicatorListResult(request.isForceRefresh()),
                        request.concatenateFields()));
    }

    /**
     * 請求指標清單(群組)
     */
    private void sendRootIndicatorRequest(String rootIndicatorCode, String languageCode, int pageIndex, int pageCount,
                                          CacheLoadingHandler<IndicatorListResponse> handler) {
        // Unlike the public request methods, this one is private and takes a CacheLoadingHandler,
        // so it is reached only from handleRootIndicatorList.
        requestWithCache(createRootIndicatorRequest(rootIndicatorCode, languageCode, pageIndex, pageCount),
                new GetRootIndicatorListRequest(rootIndicatorCode, languageCode, pageIndex, pageCount),
                handler);
    }

    /**
     * Private, unlike the other factories, so subclasses cannot replace this cache task.
     */
    private MonitorRootIndicatorList createRootIndicatorRequest(String rootIndicatorCode, String languageCode,
                                                                int pageIndex, int pageCount) {
        return new MonitorRootIndicatorList(rootIndicatorCode, languageCode, pageIndex, pageCount);
    }

    private void handleHierarchyIndicator(final biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetHierarchyIndicatorRequest request) {
        // The cancel task is built from the event's own getters, passed in order to
        // createHierarchyRequest.
        if (request.isForceRefresh()) {
            createHierarchyRequest(request.getHierarchyId(), request.getNodeId(),
                    request.getNodeName(), request.getLevel(), request.getSortOrder()).cancel();
        }
        // buildRequest supplies the IndicatorQuery sent as the REST body; the result object here
        // carries no force-refresh flag.
        requestHierarchyIndicator(request.getHierarchyId(), request.buildRequest(),
                new CacheLoadingHandler<IndicatorTree>(new GetHierarchyIndicatorResult(),
                        request.getData()));
    }

    private void requestHierarchyIndicator(String hierarchyId, IndicatorQuery body,
                                     CacheLoadingHandler<IndicatorTree> cacheLoadingHandler) {
        // The cache task is built from the hierarchy id and four fields of the query body, passed
        // in order into createHierarchyRequest's parameters, while the REST request receives the
        // whole body.
        requestWithCache(createHierarchyRequest(hierarchyId, body.getMenuId(), body.getRootIndicatorId(),
                body.getYear(), body.getMonth()),
                new GetHierarchyIndicatorRequest(hierarchyId, body),
                cacheLoadingHandler);
    }

    /**
     * Protected factory used by both the refresh cancel and requestHierarchyIndicator.
     */
    protected HierarchyIndicator createHierarchyRequest(String hierarchyId, String generationMode, String nodeId, int level, int sortOrder) {
        return new HierarchyIndicator(hierarchyId, generationMode, nodeId, level, sortOrder);
    }

    private void handleIndicatorTrend(final biz.drarenor.iwc.bossattraction.appmanager.request.monitor.GetMonitorIndicatorTrendRequest request) {
        // The trend cancel builds MonitorIndicatorTrend directly from indicator code, company
        // code, org code and date range, with no factory method in between.
        if (request.isForceRefresh()) {
            new MonitorIndicatorTrend(request.getIndicatorCode(), request.getCompanyCode(),
                    request.getOrgCode(), request.getDateRange()).cancel();
        }
        // Neither this result nor the hierarchy one receives the force-refresh flag.
        requestIndicatorTrend(request.getIndicatorCode(), request.buildRequest(),
                new CacheLoadingHandler<TrendSeries>(new GetMonitorIndicatorTrendResult(),
                        request.concatenateFields()));
    }

    /**
     * 請求指標維度組合清單(序列趨勢)
     */
    public void requestIndicatorTrend(String indicatorCode, MonitorQuery query,
                                       CacheLoadingHandler<TrendSeries> listener) {
        // Public, so other code can load a trend series for any indicator code and MonitorQuery;
        // the cache task and the REST request are both built from those same two values.
        requestWithCache(new MonitorIndicatorTrend(indicatorCode, query),
                new GetMonitorIndicatorTrendRequest(indicatorCode, query), listener);
    }
}
