/*
 * Routes contract events, by the RequestType held in their value, to handlers that either read
 * contract data through cache loaders or write it through service requests. Each read builds a
 * loader keyed by contract and period, calls cancel on it first when the event flag is set, then
 * passes it to requestWithCache with an endpoint and a result handler. Each write runs a service
 * request. On success it calls cancel on the loaders and snapshot requests tied to that contract
 * before reporting success. Service failures go through ErrorMapper to the caller's handler.
 */
package biz.drarenor.iwc.bossattraction.handler.contract;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.GetContractTargetRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.DeleteContractRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.DeleteContractResponse;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.GetContractTargetResponse;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.GetMonthlyContractResponse;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.SaveContractRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.contract.SaveContractResponse;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.ContractCompareRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.ContractCompareResult;
import biz.drarenor.iwc.bossattraction.cache.loader.contract.ContractTargetLoader;
import biz.drarenor.iwc.bossattraction.cache.loader.contract.MonthlyContractLoader;
import biz.drarenor.iwc.bossattraction.request.snapshot.CrossGroupSnapshotRequest;
import biz.drarenor.iwc.bossattraction.request.snapshot.SnapshotOverviewRequest;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.EmptyOrErrorCallback;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DimensionMonthYearKey;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.core.restful.financial.snapshot.GetContractCompareEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.GetContractTargetQueryEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.contract.DeleteContractActualRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.request.GetMonthlyContractRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.contract.SaveContractActualRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.contract.SaveContractTargetRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;
import biz.drarenor.iwc.restfulengine.ServiceException;

public class ContractEventHandler extends BaseRequestHandler {

    @Override
    public void onReceiveEvent(FlaggedResult event) {
        // Types are compared by identity, and each branch casts the event to the request class for
        // that type. A value matching no branch is ignored.
        Object type = event.getValue();

        if (RequestType.GetMonthlyContract == type) {
            // The fully qualified name is needed because the simple name GetMonthlyContractRequest
            // is taken by the imported core endpoint request.
            handleGetMonthly((biz.drarenor.iwc.bossattraction.appmanager.request.contract.GetMonthlyContractRequest) event);
        } else if (RequestType.GetContractCompare == type) {
            handleCompare((ContractCompareRequest) event);
        } else if (RequestType.WebserviceEventType == type) {
            // web service events are not handled here
        } else if (RequestType.GetContractTarget == type) {
            handleGetTarget((GetContractTargetRequest) event);
        } else if (RequestType.SaveContractActual == type) {
            handleSaveActual((SaveContractRequest) event);
        } else if (RequestType.DeleteContractActual == type) {
            handleDeleteActual((DeleteContractRequest) event);
        }
    }

    /**
     * Deletes one contract actual. Unlike the save path, the CacheResultHandler here also receives
     * the event's data, and every cancel is keyed by the event's company rather than a contract
     * number.
     */
    private void handleDeleteActual(final DeleteContractRequest request) {
        final CacheResultHandler resultHandler = new CacheResultHandler<>(new DeleteContractResponse(), request.getData());
        DeleteContractActualRequest deleteRequest = new DeleteContractActualRequest(request.getCompany(), request.getContractNo());
        deleteRequest.setCallback(new ServiceCallback<String>() {
            @Override
            public void onSuccess(String s) {
                new MonthlyContractLoader<>(
                        request.getCompany(),
                        request.getYear(),
                        request.getMonth()
                ).cancel();
                // The fully qualified name is needed because the simple name
                // ContractCompareRequest already means the imported appmanager.snapshot event
                // class.
                new biz.drarenor.iwc.bossattraction.request.snapshot.ContractCompareRequest(request.getCompany()).cancel();
                new SnapshotOverviewRequest(request.getCompany()).cancel();
                new CrossGroupSnapshotRequest().cancel();
                // The service's string reaches the result handler only after all four cancels have
                // run.
                resultHandler.onSuccess(s);
            }

            @Override
            public void onError(ServiceException error) {
                // No cancel is called on this path, so only a successful write touches the
                // loaders.
                resultHandler.onError(ErrorMapper.fromServiceException(error));
            }
        });
        deleteRequest.execute(deleteRequest.getRequestTag());
    }

    /**
     * Follows the delete flow, but keys every cancel by the contract number and takes the year and
     * month from the saved contract. Its result handler gets only the response object.
     */
    private void handleSaveActual(final SaveContractRequest request) {
        final CacheResultHandler resultHandler = new CacheResultHandler<>(new SaveContractResponse());
        SaveContractActualRequest saveRequest = new SaveContractActualRequest(request.getContractNo(), request.getContract());
        saveRequest.setCallback(new ServiceCallback<String>() {
            @Override
            public void onSuccess(String s) {
                new MonthlyContractLoader<>(
                        request.getContractNo(),
                        request.getContract().getYear(),
                        request.getContract().getMonth()
                ).cancel();
                new biz.drarenor.iwc.bossattraction.request.snapshot.ContractCompareRequest(request.getContractNo()).cancel();
                new SnapshotOverviewRequest(request.getContractNo()).cancel();
                new CrossGroupSnapshotRequest().cancel();
                resultHandler.onSuccess(s);
            }

            @Override
            public void onError(ServiceException error) {
                resultHandler.onError(ErrorMapper.fromServiceException(error));
            }
        });
        saveRequest.execute(saveRequest.getRequestTag());
    }

    /**
     * Saves a target snapshot for a contract and filter, and reports through callback rather than
     * a result handler. On success it calls cancel on the overview request, the target loader and
     * the cross-group snapshot. It also calls cancel on the monthly loader when the filter has a
     * month. A month that Integer.parseInt cannot read throws inside onSuccess before the callback
     * is reached.
     */
    public void submitSnapshot(final String contractId, final SnapshotFilter filter, final EmptyOrErrorCallback callback) {
        SaveContractTargetRequest request = new SaveContractTargetRequest(contractId, filter);
        request.setCallback(new ServiceCallback() {
            @Override
            public void onSuccess(Object o) {
                // The filter month is a string and is parsed here; an empty month, as in a
                // year-level filter, leaves the monthly cache as is.
                if (!StringUtils.isEmpty(filter.getMonth()))
                    new MonthlyContractLoader<>(
                            contractId,
                            filter.getYear(),
                            Integer.parseInt(filter.getMonth())
                    ).cancel();
                new SnapshotOverviewRequest(contractId).cancel();
                new ContractTargetLoader(contractId).cancel();
                new CrossGroupSnapshotRequest().cancel();
                // The service's response object is dropped, so the caller only learns that the
                // save completed.
                callback.onEmpty();
            }

            @Override
            public void onError(ServiceException exception) {
                callback.onError(ErrorMapper.fromServiceException(exception));
            }
        });
        request.execute(request.getRequestTag());
    }

    /**
     * A set flag calls cancel on the loader before it is used. The query endpoint gets the same
     * contract number and target as the loader, and the handler is keyed by the event's hash key.
     */
    private void handleGetTarget(final GetContractTargetRequest request) {
        ContractTargetLoader loader = new ContractTargetLoader(request.getContractNo(), request.getTarget());
        if (request.getFlag()) {
            loader.cancel();
        }
        requestWithCache(loader, new GetContractTargetQueryEndpoint(request.getContractNo(), request.getTarget()),
                new CacheLoadingHandler(new GetContractTargetResponse(), request.getHashKey()));
    }

    /**
     * The loader here includes the filter code as a fourth key part, the same four-part form that
     * fetchFinancial builds.
     */
    private void handleGetMonthly(final biz.drarenor.iwc.bossattraction.appmanager.request.contract.GetMonthlyContractRequest request) {
        if (request.getFlag()) {
            new MonthlyContractLoader<>(
                    request.getContractNo(),
                    request.getYear(),
                    request.getMonth(),
                    request.getFilterCode()
            ).cancel();
        }
        // toSnapshot turns the event into the DimensionMonthYearKey that fetchFinancial splits
        // into year, month and dimension.
        fetchFinancial(request.getContractNo(), request.toSnapshot(),
                new CacheLoadingHandler(new GetMonthlyContractResponse(), request.getHashKey()));
    }

    /**
     * Public, so other callers can load a contract's monthly entries with their own listener. The
     * loader and the core GetMonthlyContractRequest endpoint are both built from the same contract
     * and key, then handed to requestWithCache.
     */
    public void fetchFinancial(String contractId, DimensionMonthYearKey key, final CacheLoadListener<BaseSnapshotEntry> listener) {
        MonthlyContractLoader<BaseSnapshotEntry> loader = new MonthlyContractLoader(
                contractId,
                key.getYear(),
                key.getMonth(),
                key.getDimension()
        );
        requestWithCache(loader, new GetMonthlyContractRequest(contractId, key), listener);
    }

    /**
     * Uses the same flag-then-load pattern, keyed by contract code and contract info. Unlike the
     * other reads, its handler gets no hash key.
     */
    private void handleCompare(ContractCompareRequest request) {
        biz.drarenor.iwc.bossattraction.request.snapshot.ContractCompareRequest loader =
                new biz.drarenor.iwc.bossattraction.request.snapshot.ContractCompareRequest(request.getContractCode(), request.getContractInfo());
        if (request.getFlag()) {
            loader.cancel();
        }
        requestWithCache(loader, new GetContractCompareEndpoint(request.getContractCode(), request.getContractInfo()),
                new CacheLoadingHandler<>(new ContractCompareResult()));
    }

    /**
     * Static, so it can be called without a handler instance. It calls cancel on the compare
     * request and the target loader for the contract. The three-part monthly loader is cancelled
     * only when both year and month are non-empty; for example, a year with an empty month skips
     * it. The overview and cross-group snapshot requests are left alone, unlike on the write
     * paths.
     */
    public static void clearCache(String contractId, String year, String month) {
        new biz.drarenor.iwc.bossattraction.request.snapshot.ContractCompareRequest(contractId).cancel();
        if (!StringUtils.isEmpty(year) && !StringUtils.isEmpty(month))
            new MonthlyContractLoader<>(contractId, year, month).cancel();
        new ContractTargetLoader(contractId).cancel();
    }
}
