/*
 * Routes collection and overdue requests that arrive as events to handlers of two kinds. Loaders
 * pair a cache task with a REST endpoint and a CacheLoadingHandler that posts a typed result, and
 * pass all three to the inherited requestWithCache. Savers call an endpoint and report through a
 * callback. Each loader first cancels its cache task when the request's flag is set. Each saver,
 * only on success, cancels the tasks whose cached data the save touches before notifying its
 * caller. Failures skip that clearing and pass the ServiceException, mapped by ErrorMapper, to the
 * listener.
 */
package biz.drarenor.iwc.bossattraction.collection;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.CollectionQueryRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.CollectionQueryResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.CollectionTargetRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.CollectionTargetResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.OverdueRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.OverdueResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.SaveAssignDateReceiptRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.receivable.SaveAssignDateReceiptResult;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareCollectionTargetRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareCollectionTargetResult;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.EmptyOrErrorCallback;
import biz.drarenor.iwc.bossattraction.request.EmptyOrErrorListener;
import biz.drarenor.iwc.bossattraction.request.financial.CollectionQueryTask;
import biz.drarenor.iwc.bossattraction.request.financial.CompareCollectionTargetTask;
import biz.drarenor.iwc.bossattraction.request.financial.OverdueTask;
import biz.drarenor.iwc.bossattraction.request.financial.ReceiptTargetTask;
import biz.drarenor.iwc.bossattraction.request.snapshot.CrossGroupSnapshotRequest;
import biz.drarenor.iwc.bossattraction.request.snapshot.SnapshotOverviewRequest;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueData;
import biz.drarenor.iwc.core.restful.financial.snapshot.GetCollectionTargetQueryEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.GetCompareTargetTurnoverEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.collection.SaveCollectionTargetRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeYearRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotTotal;
import biz.drarenor.iwc.core.restful.financial.snapshot.overdue.DeleteOverdueEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.overdue.SaveOverdueEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.overdue.overdueModel.OverdueItem;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class CollectionHandler extends BaseRequestHandler
{
    @Override
    public void onReceiveEvent(FlaggedResult event)
    {
        // Dispatch compares the event's request type by reference against RequestType constants,
        // and a type not listed here is silently ignored. Each cast assumes the event is the
        // request subclass paired with that constant; any other subclass throws
        // ClassCastException.
        Object requestType = event.getRequestType();

        if (requestType == RequestType.GetOverdue)
        {
            handleOverdue((OverdueRequest)event);
        }
        else if (requestType == RequestType.GetCompareCollectionTarget)
        {
            handleCompareCollectionTarget((CompareCollectionTargetRequest)event);
        }
        else if(requestType == RequestType.GetCollectionQuery)
        {
            handleCollectionQuery((CollectionQueryRequest)event);
        }
        else if(requestType == RequestType.GetCollectionTarget)
        {
            handleCollectionTarget((CollectionTargetRequest)event);
        }
        else if (requestType == RequestType.SaveAssignDateReceipt)
        {
            saveAssignDateReceipt((SaveAssignDateReceiptRequest)event);
        }
    }

    private void saveAssignDateReceipt(final SaveAssignDateReceiptRequest request)
    {
        // The handler is built from a fresh SaveAssignDateReceiptResult and the incoming request's
        // data, and both the success string and the mapped error are routed through it.
        BaseRequestHandler.CacheResultHandler<String> resultHandler = new CacheResultHandler<>(
                new SaveAssignDateReceiptResult(),
                request.getData()
        );

        final String accountNo = request.getAccountNo();
        // The core save request has the same simple name as the imported receivable request, hence
        // the fully qualified type; it takes the account number and the incoming receipt.
        biz.drarenor.iwc.core.restful.financial.snapshot.collection.SaveAssignDateReceiptRequest
                saveRequest = new biz.drarenor.iwc.core.restful.financial
                                .snapshot.collection.SaveAssignDateReceiptRequest(accountNo, request.getReceipt());
        saveRequest.setCallback(new ServiceRequest.ServiceCallback<String>()
        {
            @Override
            public void onSuccess(String data)
            {
                // 清除受影響的快取資料
                new CompareCollectionTargetTask(
                        accountNo, request.getReceipt().getTargetCode()).cancel();
                new SnapshotOverviewRequest(accountNo).cancel();
                new CrossGroupSnapshotRequest().cancel();

                // The caller is told of success only after the three cancel calls, so anything it
                // does in response runs after those cached entries are cleared.
                resultHandler.onSuccess(data);
            }

            @Override
            public void onError(ServiceException exception)
            {
                resultHandler.onError(ErrorMapper.fromServiceException(exception));
            }
        });

        // The request is executed under its own request tag, as in submitCollection and
        // sendSignedReceipt.
        saveRequest.execute(saveRequest.getRequestTag());
    }

    public void submitCollection(final String accountNo,
                                 final SnapshotFilter filter,
                                 final EmptyOrErrorListener listener)
    {
        // The filter's year also keys the CompareCollectionTargetTask cancelled on success,
        // together with the overview, receipt-target and cross-group snapshot tasks for the same
        // account.
        SaveCollectionTargetRequest request = new SaveCollectionTargetRequest(accountNo, filter);
        request.setCallback(new ServiceRequest.ServiceCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                new CompareCollectionTargetTask(accountNo, filter.getYear()).cancel();
                new SnapshotOverviewRequest(accountNo).cancel();
                new ReceiptTargetTask(accountNo).cancel();
                new CrossGroupSnapshotRequest().cancel();

                // The response data is ignored; the listener only learns that the save finished.
                listener.onEmpty();
            }

            @Override
            public void onError(ServiceException exception)
            {
               listener.onError(ErrorMapper.fromServiceException(exception));
            }

        });

        request.execute(request.getRequestTag());
    }

    public void sendSignedReceipt(final String accountNo, String key,
                                  final EmptyOrErrorCallback listener)
    {
        // Deletes the overdue entry named by key for the account; on success only the overdue task
        // for that account is cancelled, since that is the one list the delete changes.
        DeleteOverdueEndpoint request = new DeleteOverdueEndpoint(accountNo, key);
        request.setCallback(new ServiceRequest.ServiceCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                new OverdueTask(accountNo).cancel();
                listener.onEmpty();
            }

            @Override
            public void onError(ServiceException exception)
            {
                listener.onError(ErrorMapper.fromServiceException(exception));
            }
        });

        request.execute(request.getRequestTag());
    }

    public void saveOverdue(final String accountNo,
                            OverdueItem item,
                            final EmptyOrErrorListener listener)
    {
        // Same flow as sendSignedReceipt, but it sends the OverdueItem to the save endpoint and
        // reports to an EmptyOrErrorListener.
        SaveOverdueEndpoint request = new SaveOverdueEndpoint(accountNo, item);
        request.setCallback(new ServiceRequest.ServiceCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                new OverdueTask(accountNo).cancel();
                listener.onEmpty();
            }

            @Override
            public void onError(ServiceException exception)
            {
                listener.onError(ErrorMapper.fromServiceException(exception));
            }
        });

        // Here the execution tag is built by hand rather than taken from getRequestTag(): account
        // "A1" gives "SaveOverdueEndpointA1".
        request.execute("SaveOverdueEndpoint" + accountNo);
    }

    private void handleCollectionTarget(CollectionTargetRequest request)
    {
        // The task is keyed by the same account and target that the endpoint receives, so a
        // flagged request cancels the entry this load would read.
        ReceiptTargetTask task = new ReceiptTargetTask(
                request.getAccountNo(), request.getTarget());
        if (request.getFlag())
        {
            task.cancel();
        }

        GetCollectionTargetQueryEndpoint endpoint = new
                GetCollectionTargetQueryEndpoint(
                    request.getAccountNo(), request.getTarget());
        // requestWithCache gets the task, the endpoint and a handler carrying the target hash, so
        // the posted CollectionTargetResult is paired with that hash.
        requestWithCache(
                task, endpoint,
                new CacheLoadingHandler(
                        new CollectionTargetResult(), request.getTargetHash()
                )
        );
    }

    private void handleCollectionQuery(CollectionQueryRequest request)
    {
        // Same pattern as handleCollectionTarget, keyed by account and query criteria, with the
        // snapshot key carried into the CollectionQueryResult.
        CollectionQueryTask task = new CollectionQueryTask(request.getAccountNo(), request.getQueryCriteria());
        if (request.getFlag())
        {
            task.cancel();
        }

        biz.drarenor.iwc.core.restful.financial.snapshot.collection.CollectionQueryRequest subRequest =
                new biz.drarenor.iwc.core.restful.financial.snapshot.collection.CollectionQueryRequest(
                        request.getAccountNo(), request.getQueryCriteria());
        requestWithCache(
                task, subRequest,
                new CacheLoadingHandler(
                        new CollectionQueryResult(), request.getSnapshotKey()
                )
        );
    }

    private void handleOverdue(OverdueRequest request)
    {
        if (request.getFlag())
        {
            // The flagged cancel happens before loadFinancialData, which builds its own
            // OverdueTask for the same account.
            new OverdueTask(request.getAccountNo()).cancel();
        }

        loadFinancialData(
                request.getAccountNo(),
                new CacheLoadingHandler(
                        new OverdueResult(), request.getData()
                )
        );
    }

    /**
     * Public so callers other than handleOverdue can load overdue data with any CacheLoadListener
     * typed for OverdueData.
     */
    public void loadFinancialData(String accountNo,
                                  CacheLoadListener<OverdueData> listener)
    {
        OverdueTask task = new OverdueTask(accountNo);

        biz.drarenor.iwc.core.restful.financial.overdue.OverdueRequest
                request = new biz.drarenor.iwc.core.restful.financial.overdue.OverdueRequest(accountNo);
        requestWithCache(task, request, listener);
    }

    private void handleCompareCollectionTarget(CompareCollectionTargetRequest request)
    {
        if (request.getFlag())
        {
            // The flagged cancel uses the collection code and the request's from-value.
            new CompareCollectionTargetTask(
                    request.getCollectionCode(), request.getFromValue()).cancel();
        }

        // The collection code is passed as the account number, and the posted result is built with
        // the request's to-value.
        compareCollection(
                request.getCollectionCode(),
                request.toCompareTarget(),
                new CacheLoadingHandler<SnapshotTotal>(
                        new CompareCollectionTargetResult(request.getToValue()),
                        request.getData()
                )
        );
    }

    public void compareCollection(String accountNo,
                                  ModeYearRequest request,
                                  CacheLoadingHandler<SnapshotTotal> cacheLoadingHandler)
    {
        // The task key combines account, year and mode, while the endpoint receives the whole
        // ModeYearRequest.
        CompareCollectionTargetTask task = new CompareCollectionTargetTask(
                accountNo, request.getYear(), request.getMode());
        GetCompareTargetTurnoverEndpoint endpoint = new
                GetCompareTargetTurnoverEndpoint(accountNo, request);
        requestWithCache(task, endpoint, cacheLoadingHandler);
    }


    /**
     * Static, so cached data can be dropped without a handler instance. Every task here is keyed
     * by the account alone, except the compare task, which also takes targetCode.
     */
    public static void clearStoredData(String accountNo, String targetCode, String snapshotKey)
    {
        new OverdueTask(accountNo).cancel();
        new CompareCollectionTargetTask(accountNo, targetCode).cancel();
        new CollectionQueryTask(accountNo).cancel();
        new ReceiptTargetTask(accountNo).cancel();
    }
}
