/*
 * Routes financial snapshot events by request type to three flows: a cross-group permission check,
 * a cross-group snapshot fetch and a snapshot overview fetch. Each flow builds a request object
 * and an endpoint from the incoming event and hands both to the inherited requestWithCache, with a
 * CacheLoadingHandler that wraps a typed result object. When the event asks for a force refresh,
 * cancel is called on a request built from the event's arguments before the fetch starts. Other
 * code can also call the two public fetch methods and the static clearCrossGroupCache directly.
 */
package biz.drarenor.iwc.bossattraction.e.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupPermissionReply;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupPermissionRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupPermissionResult;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupSnapshotRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupSnapshotResult;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.SnapshotOverviewResult;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.financial.snapshot.CheckCrossGroupPermissionEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.GetCrossGroupSnapshotEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.GetSnapshotOverviewEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.FinancialOverview;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotOverview;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotOverviewRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotQueryRequest;

/**
 * Handler of Financial snapshot related request.
 */
public class SnapshotRequestHandler extends BaseRequestHandler {
    @Override
    public void onReceiveEvent(FlaggedResult result) {
        // Types are compared by identity, so an event whose type matches none of the three is
        // ignored. Each branch casts the event to the class paired with that type, and an event of
        // another class throws ClassCastException.
        Object type = result.getRequestType();
        if (type == RequestType.GetSnapshotOverview) {
            loadSnapshotOverview((CrossGroupPermissionReply) result);
        } else if (type == RequestType.GetCrossGroupSnapshot) {
            loadCrossGroupSnapshot((CrossGroupSnapshotRequest) result);
        } else if (type == RequestType.CheckCrossGroupPermission) {
            checkCrossGroupPermission((CrossGroupPermissionRequest) result);
        }
    }

    private void checkCrossGroupPermission(CrossGroupPermissionRequest request) {

        biz.drarenor.iwc.bossattraction.request.snapshot.CrossGroupPermissionRequest apiRequest = new biz.drarenor.iwc.bossattraction.request.snapshot.CrossGroupPermissionRequest(request.getGroupCodes());

        // Cancel runs on the same object that is then passed to requestWithCache, so the refresh
        // step and the fetch share one request.
        if (request.isForceRefresh()) {
            apiRequest.cancel();
        }

        requestWithCache(apiRequest,
                new CheckCrossGroupPermissionEndpoint(request.getGroupKey(), request.toFinancialSnapshot()),
                new CacheLoadingHandler<>(new CrossGroupPermissionResult(request.isForceRefresh()), request.getData()));
    }

    private void loadCrossGroupSnapshot(CrossGroupSnapshotRequest request) {
        // The refresh calls cancel on an argument-less request, not on one built from this query's
        // groups and period.
        if (request.isForceRefresh()) {
            clearCrossGroupCache();
        }

        fetchCrossGroupSnapshot(request.getGroupKey(), request.toSnapshot(),
                new CacheLoadingHandler<FinancialOverview>(new CrossGroupSnapshotResult(request.isForceRefresh()), request.buildKey()));
    }

    public static void clearCrossGroupCache() {
        new biz.drarenor.iwc.bossattraction.request.snapshot.CrossGroupSnapshotRequest().cancel();
    }

    public void fetchCrossGroupSnapshot(String groupKey, SnapshotQueryRequest query,
                                        CacheLoadingHandler<FinancialOverview> callback) {

        // The request object carries the query's group ids, year, month and snapshot types, while
        // the endpoint gets the whole query plus the group key.
        biz.drarenor.iwc.bossattraction.request.snapshot.CrossGroupSnapshotRequest request =
                new biz.drarenor.iwc.bossattraction.request.snapshot.CrossGroupSnapshotRequest(query.getGroupUuids(), query.getYear(),
                        query.getMonth(), query.getSnapshotTypes());
        GetCrossGroupSnapshotEndpoint endpoint = new GetCrossGroupSnapshotEndpoint(groupKey, query);
        requestWithCache(request, endpoint, callback);
    }

    private void loadSnapshotOverview(CrossGroupPermissionReply reply) {
        if (reply.isForceRefresh()) {
            // Built from the same report key and data that fetchSnapshotOverview passes to its own
            // request object below.
            biz.drarenor.iwc.bossattraction.request.snapshot.SnapshotOverviewRequest cacheClearanceRequest =
                    new biz.drarenor.iwc.bossattraction.request.snapshot.SnapshotOverviewRequest(reply.getReportKey(), reply.getReportData());
            cacheClearanceRequest.cancel();
        }
        // The result object is filled from the report key and report data before the fetch and
        // reaches the callback through the CacheLoadingHandler.
        SnapshotOverviewResult overviewResult = new SnapshotOverviewResult();
        overviewResult.setTitle(reply.getReportKey());
        overviewResult.setStartMonth(reply.getReportData().getYear());
        overviewResult.setEndMonth(reply.getReportData().getMonth());
        fetchSnapshotOverview(reply.getReportKey(), reply.getReportData(),
                new CacheLoadingHandler<>(overviewResult, reply.getData()));
    }

    public void fetchSnapshotOverview(String groupKey, SnapshotOverviewRequest request,
                                      CacheLoadListener<SnapshotOverview> callback) {
        biz.drarenor.iwc.bossattraction.request.snapshot.SnapshotOverviewRequest requestData = new biz.drarenor.iwc.bossattraction.request.snapshot.SnapshotOverviewRequest(groupKey, request);

        GetSnapshotOverviewEndpoint endpoint = new GetSnapshotOverviewEndpoint(groupKey, request);
        requestWithCache(requestData, endpoint, callback);
    }
}
