/*
 * Routes store events by request type to monthly store, store comparison and store target fetches.
 * Each is built as a request object plus an endpoint and passed to the inherited requestWithCache,
 * with a CacheLoadingHandler around a typed result. A force refresh calls cancel on a request
 * built from the event's arguments before fetching. saveStoreTarget instead executes its endpoint
 * directly, and on success cancels the overview, target and cross-group snapshot requests before
 * reporting completion. The static clearStoreCache cancels the target and comparison requests for
 * one store, and also the monthly request when a period is given.
 */
package biz.drarenor.iwc.bossattraction.e.store;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.MonthlyStoreRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.MonthlyStoreResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.StoreCompareRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.StoreCompareResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.StoreTargetRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.store.StoreTargetResult;
import biz.drarenor.iwc.bossattraction.request.snapshot.CrossGroupSnapshotRequest;
import biz.drarenor.iwc.bossattraction.request.snapshot.SnapshotOverviewRequest;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.EmptyOrErrorCallback;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DimensionMonthYearKey;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.core.restful.financial.snapshot.store.GetMonthlyStoreEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.store.GetStoreCompareEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.store.GetStoreTargetQueryEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.store.SaveStoreTargetEndpoint;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

/**
 * Handler of Store related request.
 */
public class StoreRequestHandler extends BaseRequestHandler {
    @Override
    public void onReceiveEvent(FlaggedResult result) {
        // Unmatched types are ignored; each branch casts the event to the class paired with its
        // type.
        Object type = result.getRequestType();
        if (type == RequestType.GetStoreTarget) {
            loadStoreTarget((StoreTargetRequest) result);
        } else if (type == RequestType.GetStoreCompare) {
            loadStoreCompare((StoreCompareRequest) result);
        } else if (type == RequestType.GetMonthlyStore) {
            loadMonthlyStore((MonthlyStoreRequest) result);
        }
    }

    private void loadMonthlyStore(MonthlyStoreRequest request) {
        if (request.isForceRefresh()) {
            // This request is built from the store name, two ids and the store code, while
            // fetchMonthlyStore builds its own from the store id and the year, month and dimension
            // of the snapshot key.
            biz.drarenor.iwc.bossattraction.request.store.MonthlyStoreRequest<BaseSnapshotEntry> cacheClearanceRequest =
                    new biz.drarenor.iwc.bossattraction.request.store.MonthlyStoreRequest<>(request.getStoreName(), request.getPrimaryId(),
                            request.getSecondaryId(), request.getStoreCode());
            cacheClearanceRequest.cancel();
        }
        fetchMonthlyStore(request.getStoreName(), request.toSnapshot(),
                new CacheLoadingHandler<>(new MonthlyStoreResult(), request.computeHash()));
    }

    public void fetchMonthlyStore(String storeId, DimensionMonthYearKey key,
                                  CacheLoadListener<BaseSnapshotEntry> callback) {
        biz.drarenor.iwc.bossattraction.request.store.MonthlyStoreRequest<BaseSnapshotEntry> requestData = new biz.drarenor.iwc.bossattraction.request.store.MonthlyStoreRequest<>(storeId,
                key.getYear(), key.getMonth(), key.getDimension());

        GetMonthlyStoreEndpoint endpoint = new GetMonthlyStoreEndpoint(storeId, key);
        requestWithCache(requestData, endpoint, callback);
    }

    private void loadStoreCompare(StoreCompareRequest request) {
        // The same object is cancelled on force refresh and then used for the fetch.
        biz.drarenor.iwc.bossattraction.request.store.StoreCompareRequest apiRequest =
            new biz.drarenor.iwc.bossattraction.request.store.StoreCompareRequest(request.getStoreName(), request.getCompareData());
        if (request.isForceRefresh()) {
            apiRequest.cancel();
        }
        GetStoreCompareEndpoint endpoint = new GetStoreCompareEndpoint(request.getStoreName(), request.getCompareData());
        // Unlike the other flows, this handler is given no key argument, only the result object.
        requestWithCache(apiRequest, endpoint,
                new CacheLoadingHandler<>(new StoreCompareResult()));
    }

    private void loadStoreTarget(StoreTargetRequest request) {
        biz.drarenor.iwc.bossattraction.request.store.StoreTargetRequest storeTargetRequest =
                new biz.drarenor.iwc.bossattraction.request.store.StoreTargetRequest(request.getStoreName(), request.getTargetData());
        if (request.isForceRefresh()) {
            storeTargetRequest.cancel();
        }
        requestWithCache(storeTargetRequest,
                new GetStoreTargetQueryEndpoint(request.getStoreName(),request.getTargetData()),
                new CacheLoadingHandler<>(new StoreTargetResult(), request.computeHash()));
    }

    public void saveStoreTarget(final String storeId,
                                SnapshotFilter target, final EmptyOrErrorCallback callback) {
        SaveStoreTargetEndpoint endpoint = new SaveStoreTargetEndpoint(storeId, target);
        // This save bypasses requestWithCache and reports through EmptyOrErrorCallback, which
        // receives no data on success.
        endpoint.setCallback(new ServiceRequest.ServiceCallback() {
            @Override
            public void onSuccess(Object data) {
                // After a successful save, cancel is called on the overview request and the target
                // request for this store and on an argument-less cross-group snapshot request.
                // Only then is the caller told through onEmpty.
                new SnapshotOverviewRequest(storeId).cancel();
                new biz.drarenor.iwc.bossattraction.request.store.StoreTargetRequest(storeId).cancel();
                new CrossGroupSnapshotRequest().cancel();
                callback.onEmpty();
            }

            @Override
            public void onError(ServiceException e) {
                // Service errors are converted by ErrorMapper before they reach the caller;
                // nothing is cancelled on this path.
                callback.onError(ErrorMapper.fromServiceException(e));
            }
        });
        // The call is started with the endpoint's own request tag.
        endpoint.execute(endpoint.getRequestTag());
    }

    public static void clearStoreCache(String storeId, String year, String month) {
        // Built from the store id alone, so cancel applies whatever period is passed.
        biz.drarenor.iwc.bossattraction.request.store.StoreTargetRequest targetRequest =
                new biz.drarenor.iwc.bossattraction.request.store.StoreTargetRequest(storeId);
        targetRequest.cancel();

        // A monthly request needs both parts of the period. If either year or month is empty per
        // StringUtils.isEmpty, for example year set and month empty, this block is skipped and
        // only the target and comparison requests are cancelled.
        if (!StringUtils.isEmpty(year) && !StringUtils.isEmpty(month)) {
            biz.drarenor.iwc.bossattraction.request.store.MonthlyStoreRequest<BaseSnapshotEntry> requestData = new biz.drarenor.iwc.bossattraction.request.store.MonthlyStoreRequest<>(storeId,
                    year, month);
            requestData.cancel();
        }

        biz.drarenor.iwc.bossattraction.request.store.StoreCompareRequest compareRequest = new biz.drarenor.iwc.bossattraction.request.store.StoreCompareRequest(storeId);
        compareRequest.cancel();
    }
}
