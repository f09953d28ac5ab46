/*
 * Serves two management-score rank requests that arrive as events, and sends each result either to
 * the shared holder or to a cache-aware listener. A single-query ranking goes through
 * fetchRankWithCallback, which dispatches a MgmtScoreRankLoader and falls back to a network
 * IndustryRequest only when the loader reports no data. An all-area request runs through
 * AreaRankCollector, which calls back into fetchRankForArea once per region, and the merged map is
 * wrapped in a MgmtScoreRankAllAreaResultEvent. Both paths first act on a loader when the event
 * asks for a forced refresh, then fetch.
 */
package biz.drarenor.iwc.bossattraction.e.mgmtscore;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.event.mgmtscore.GetMgmtScoreRankAllAreaEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.mgmtscore.GetMgmtScoreRankEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.mgmtscore.MgmtScoreRankAllAreaResultEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.mgmtscore.MgmtScoreRankResultEvent;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.request.callback.Loadable;
import biz.drarenor.iwc.bossattraction.cache.loader.MgmtScoreRankLoader;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.industry.IndustryRequest;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryQuery;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryResponse;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

import java.util.HashMap;

public class MgmtScoreHandler extends BaseRequestHandler {

    @Override
    public void onReceiveEvent(FlaggedResult request) {
        // Request types other than the two handled here are ignored.
        Object type = request.getRequestType();

        if (type == RequestType.GetMgmtScoreRank) {
            handleRankKey((GetMgmtScoreRankEvent) request);
        } else if (type == RequestType.GetMgmtScoreRankByIndustryAllArea) {
            executeAllAreas((GetMgmtScoreRankAllAreaEvent) request);
        }
    }

    // region 經營力個股排行
    private void executeAllAreas(GetMgmtScoreRankAllAreaEvent requestKey) {
        // On a forced refresh, a loader for an empty IndustryQuery is refreshed before the
        // per-area fetch starts. The per-area queries themselves are not touched here.
        if (requestKey.isForceRefresh()) {
            this.runDefaultRequest();
        }

        this.fetchRank(
                requestKey.getYear(),
                requestKey.getMonth(),
                requestKey.getArea(),
                new ResultListener<HashMap<String, IndustryResponse>>() {
                    // Each outcome of the merged fetch becomes one MgmtScoreRankAllAreaResultEvent
                    // set on the shared holder. It carries the map on success, EMPTY when neither
                    // area returned data, the error code alone, or the error code plus the partial
                    // map.
                    @Override
                    public void onSuccess(HashMap<String, IndustryResponse> result) {
                        HolderRegistry
                                .getSharedHolder()
                                .setValue(new MgmtScoreRankAllAreaResultEvent(result));
                    }

                    @Override
                    public void onEmpty() {
                        HolderRegistry
                                .getSharedHolder()
                                .setValue(new MgmtScoreRankAllAreaResultEvent(RestErrorType.EMPTY));
                    }

                    @Override
                    public void onError(RestErrorType errorCode) {
                        HolderRegistry
                                .getSharedHolder()
                                .setValue(new MgmtScoreRankAllAreaResultEvent(errorCode));
                    }

                    @Override
                    public void onErrorWithCache(RestErrorType errorCode, HashMap<String, IndustryResponse> data) {
                        MgmtScoreRankAllAreaResultEvent responseKey = new MgmtScoreRankAllAreaResultEvent(errorCode);
                        responseKey.setData(data);

                        HolderRegistry
                                .getSharedHolder()
                                .setValue(responseKey);
                    }
                });
    }

    private void handleRankKey(GetMgmtScoreRankEvent requestKey) {
        // On a forced refresh, cancel is called on a loader built from the same query before the
        // cached fetch runs.
        if (requestKey.isForceRefresh()) {
            this.execute(requestKey.getQuery());
        }

        // CacheLoadingHandler ties the result event to the request's hash code.
        this.fetchRankWithCallback(requestKey.getQuery(), new CacheLoadingHandler<>(
                new MgmtScoreRankResultEvent(), requestKey.getHashCode()));
    }

    public void fetchRank(int year, int month, String stockIndustryId,
                          ResultListener<HashMap<String, IndustryResponse>> callback) {

        // A new collector is created per call because a collector keeps its result map and error
        // code for its whole life.
        new AreaRankCollector(this).collect(year, month, stockIndustryId, callback);
    }

    //region 經營力排行 API呼叫
    public void fetchRankForArea(int year, int quarter, String stockIndustryId, String area,
                                 ResultListener<IndustryResponse> callback) {

        // Builds the query for one area from scratch. All four fields come from the caller.
        IndustryQuery industryQuery = new IndustryQuery();
        industryQuery.setStockIndustryId(stockIndustryId);
        industryQuery.setArea(area);
        industryQuery.setQuarter(quarter);
        industryQuery.setYear(year);

        this.fetchRankWithCallback(industryQuery, callback);
    }

    public void runDefaultRequest() {
        MgmtScoreRankLoader task = this.createTask(new IndustryQuery());
        task.refresh();
    }

    public void execute(IndustryQuery request) {
        MgmtScoreRankLoader task = this.createTask(request);
        task.cancel();
    }

    public void fetchRankWithCallback(IndustryQuery request, ResultListener<IndustryResponse> callback) {
        MgmtScoreRankLoader task = this.createTask(request);

        // The dispatcher can report three outcomes. Loaded data is forwarded, with null treated as
        // empty. No data triggers the network request. Data with a request is left alone, so the
        // listener hears nothing from that branch.
        this.dispatch(task, callback, new RequestCallbacks<IndustryResponse>() {
            @Override
            public void onDataReceived(IndustryResponse result, ResultListener callback) {
                if (result == null) {
                    callback.onEmpty();
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onRequestEmpty(Loadable loadable, ResultListener callback) {
                // The same loader task is handed on so that the network response can be delivered
                // to it.
                MgmtScoreHandler.this.sendRequest(request, task, callback);
            }

            @Override
            public void onRequestWithData(Loadable loadable, IndustryResponse data, ResultListener callback) {
                // do nothing
            }
        }, false);
    }

    private MgmtScoreRankLoader createTask(IndustryQuery request) {
        return new MgmtScoreRankLoader(request);
    }

    private void sendRequest(IndustryQuery query, MgmtScoreRankLoader task, ResultListener<IndustryResponse> callback) {
        final IndustryRequest apiRequest = new IndustryRequest(query, new ServiceCallback<IndustryResponse>() {
            @Override
            public void onSuccess(IndustryResponse response) {
                // The response, even a null one, is handed to the loader before the listener is
                // told.
                task.deliverResult(response);

                if (response == null) {
                    callback.onEmpty();
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(ServiceException e) {
                // Failures go to the base class's handleError together with the loader and the
                // listener.
                handleError(e, task, callback);
            }

        });

        // The request tag is built from the query's hash code, so queries with equal hash codes
        // get the same tag.
        apiRequest.execute("requestMgmtScoreRank" + query.hashCode());
    }
    //endregion

    // endregion
}
