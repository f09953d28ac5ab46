/*
 * Serves turnover, profit-comparison and monthly target requests that arrive as bus events. Each
 * request is paired with a keyed cache request and a REST endpoint, and results go back as
 * state-tagged results. onReceiveEvent routes each event by request type to a private handler.
 * Reads go through the base handler's requestWithCache or dispatch; writes run an endpoint and, on
 * success, call cancel on freshly built request objects for each key the write touches before
 * notifying the caller. The only instance state is the last monthly revenue endpoint, which
 * requestTurnover may cancel before replacing it.
 */
package biz.drarenor.iwc.bossattraction.query;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.AssignMonthlyTurnoverRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.AssignMonthlyTurnoverResult;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareTurnoverTargetResult;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.ProfitCompareResult;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.SaveAssignDateRevenueRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.SaveAssignDateRevenueResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.snapshot.SaveTargetMonthlyTurnoverRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.SaveTargetMonthlyTurnoverResult;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.SendTargetMonthlyTurnoverRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.SnapshotKey;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.EmptyOrErrorCallback;
import biz.drarenor.iwc.bossattraction.request.callback.Loadable;
import biz.drarenor.iwc.bossattraction.request.snapshot.CrossGroupSnapshotRequest;
import biz.drarenor.iwc.bossattraction.request.snapshot.ProfitCompareRequest;
import biz.drarenor.iwc.bossattraction.request.snapshot.SnapshotOverviewRequest;
import biz.drarenor.iwc.bossattraction.request.snapshot2.CompareTurnoverTargetRequest;
import biz.drarenor.iwc.bossattraction.request.snapshot2.MonthlyTurnoverCache;
import biz.drarenor.iwc.bossattraction.request.snapshot2.MonthlyTurnoverRequest;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.GetCompareTurnoverTargetEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.GetProfitCompareEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.GetSnapshotDetailEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.SubmitSnapshotEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthTargetProfit;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthTargetValue;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProfitSummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.TargetDataList;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.TargetProfitResponse;
import biz.drarenor.iwc.core.restful.financial.snapshot.revenue.GetMonthlyRevenueEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.revenue.SaveAssignDateRevenueEndpoint;
import biz.drarenor.iwc.core.restful.financial.snapshot.revenue.SaveRevenueTargetEndpoint;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class TurnoverBossService extends BaseRequestHandler {

    /**
     * Last endpoint built by requestTurnover. It is overwritten on every call and read only there,
     * as the argument to cancelRequest when the caller asks for that.
     */
    private GetMonthlyRevenueEndpoint turnoverRequest;

    @Override
    public void onReceiveEvent(FlaggedResult event) {
        // The type is compared by identity against the RequestType constants. An event whose type
        // matches none of the six branches is ignored with no reply. Each branch casts the event
        // to the request class its type implies, so a mismatched pairing fails with a
        // ClassCastException.
        Object eventType = event.getRequestType();

        if (eventType == RequestType.GetTargetMonthlyTurnover) {
            getTargetMonthlyTurnover((SnapshotKey) event);
        } else if (eventType == RequestType.SaveTargetMonthlyTurnover) {
            saveTargetMonthlyTurnover((SaveTargetMonthlyTurnoverRequest) event);
        } else if (eventType == RequestType.GetAssignMonthlyTurnover) {
            getAssignMonthlyTurnover((AssignMonthlyTurnoverRequest) event);
        }
        else if (eventType == RequestType.GetProfitCompare) {
            // The fully qualified name separates the incoming app-manager request from the
            // imported ProfitCompareRequest, which serves as the cache key type inside the
            // handlers.
            getProfitCompare((biz.drarenor.iwc.bossattraction.appmanager.snapshot.ProfitCompareRequest) event);
        }
        else if (eventType == RequestType.GetCompareTurnoverTarget) {
            compareTurnoverTarget((biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareTurnoverTargetRequest) event);
        }
        else if (eventType == RequestType.SaveAssignDateRevenue) {
            saveAssignDateRevenue((SaveAssignDateRevenueRequest) event);
        }
    }
    /**
     * The handler wraps a fresh result together with the request's data tag, and receives either
     * the server's string reply or a mapped error.
     */
    private void saveAssignDateRevenue(SaveAssignDateRevenueRequest request){

        CacheResultHandler handler = new CacheResultHandler<>(new SaveAssignDateRevenueResult(),  request.getData());

        final SaveAssignDateRevenueEndpoint endpoint =new SaveAssignDateRevenueEndpoint(request.getGroupKey(),request.getRevenueInfo());
        endpoint.setCallback(new ServiceRequest.ServiceCallback<String>() {
            @Override
            public void onSuccess(String data) {

                // The saved revenue's year and month become strings for recordTurnover. Then the
                // profit-compare, that year's target-comparison, overview and cross-group requests
                // are cancelled. All of this happens before handler.onSuccess, so anything that
                // reacts to the success notice already meets the cancelled keys.
                recordTurnover(request.getGroupKey(), String.valueOf(request.getRevenueInfo().getYear()), String.valueOf(request.getRevenueInfo().getMonth()));
                new ProfitCompareRequest(request.getGroupKey()).cancel();
                new CompareTurnoverTargetRequest(request.getGroupKey(), request.getRevenueInfo().getYear()).cancel();
                new SnapshotOverviewRequest(request.getGroupKey()).cancel();
                new CrossGroupSnapshotRequest().cancel();

                handler.onSuccess(data);
            }

            @Override
            public void onError(ServiceException exception) {

                handler.onError(ErrorMapper.fromServiceException(exception));

            }
        });
        // The endpoint's own request tag serves as the execute tag.
        endpoint.execute(endpoint.getRequestTag());


    }

    /**
     * Public save path that reports through an EmptyOrErrorCallback. Success carries no data, so
     * only onEmpty is called, and failures are mapped to a RestErrorType first.
     */
    public void saveSnapshot(final String company, final SnapshotFilter filter, final EmptyOrErrorCallback callback) {
        final SaveRevenueTargetEndpoint endpoint = new SaveRevenueTargetEndpoint(company, filter);
        endpoint.setCallback(new ServiceRequest.ServiceCallback() {
            @Override
            public void onSuccess(Object data) {
                // The year is converted with String.valueOf, while the month is passed as the
                // filter returns it. Besides the overview, the year's target-comparison and
                // cross-group keys, this path also cancels the MonthlyTurnoverCache for the
                // company and year, which saveAssignDateRevenue does not touch.
                recordTurnover(company, String.valueOf(filter.getYear()), filter.getMonth());
                new SnapshotOverviewRequest(company).cancel();
                new CompareTurnoverTargetRequest(company, filter.getYear()).cancel();
                newTurnoverRecord(company, String.valueOf(filter.getYear())).cancel();
                new CrossGroupSnapshotRequest().cancel();
                callback.onEmpty();
            }

            @Override
            public void onError(ServiceException exception) {
                callback.onError(ErrorMapper.fromServiceException(exception));
            }
        });
        endpoint.execute(endpoint.getRequestTag());
    }

    /**
     * When the flag is set, a two-argument CompareTurnoverTargetRequest for the compare code and
     * from-value is cancelled before the query. The query itself keys its cache with the
     * three-argument form that adds the mode.
     */
    private void compareTurnoverTarget(biz.drarenor.iwc.bossattraction.appmanager.snapshot.CompareTurnoverTargetRequest request) {
        if (request.getFlag()) {
            new CompareTurnoverTargetRequest(request.getCompareCode(), request.getFromValue()).cancel();
        }

        // The result object carries the to-value, while the query uses the from-value as its
        // period. The loading handler is tagged with the request's built key.
        querySnapshot(
                request.getCompareCode(),
                request.getFromValue(),
                request.toTurnoverTarget(),
                new CacheLoadingHandler(
                        new CompareTurnoverTargetResult(request.getToValue()),
                        request.buildKey())
        );
    }

    /**
     * Cache key, endpoint and listener share company, period and mode, so two calls that differ
     * only in mode use separate cache keys.
     */
    public void querySnapshot(String company, int period, ModeRequest mode, CacheLoadListener<ProfitSummary> listener) {
        requestWithCache(new CompareTurnoverTargetRequest(company, period, mode.getMode()),
                new GetCompareTurnoverTargetEndpoint(company, period, mode),
                listener);
    }

    private void getProfitCompare(biz.drarenor.iwc.bossattraction.appmanager.snapshot.ProfitCompareRequest request){
        // The same key object is cancelled and then handed to requestWithCache, so a flagged call
        // cancels the exact key it then reads.
        ProfitCompareRequest cacheRequest = new ProfitCompareRequest(request.getCompareKey(), request.getProfitInfo() );
        if (request.getFlag()) {
            cacheRequest.cancel();
        }
        requestWithCache(
                cacheRequest,
                new GetProfitCompareEndpoint(request.getCompareKey(),request.getProfitInfo() ),
                new CacheLoadingHandler(new ProfitCompareResult())
        );
    }

    /**
     * A flagged request first goes through recordTurnover with the account, organization and
     * period codes, using a period count of 0. The read below keys its cache with the request's
     * own period count.
     */
    private void getAssignMonthlyTurnover(AssignMonthlyTurnoverRequest request) {
        if (request.getFlag()) {
            recordTurnover(request.getAccountCode(), request.getOrganizationCode(), request.getPeriodCode());
        }
        requestTurnover(request.getAccountCode(), request.getOrganizationCode(), request.getPeriodCode(), request.getPeriodCount(),
                new CacheLoadingHandler(new AssignMonthlyTurnoverResult(request.getAccountCode(), request.getOrganizationCode(), request.getPeriodCode()), request.getCachedKey()),
                request.isCached());
    }

    /**
     * Builds the cache key and the endpoint from the same four values and hands both to
     * requestWithCache. When isCached is true, the endpoint held in turnoverRequest is cancelled
     * first. When it is false, that endpoint is left as it is and its reference is simply
     * replaced.
     */
    public void requestTurnover(String accountCode, String organizationCode,
                                String periodCode, int periodCount,
                                CacheLoadListener<BaseSnapshotEntry> listener,
                                boolean isCached) {
        MonthlyTurnoverRequest cacheRequest = new MonthlyTurnoverRequest(accountCode, organizationCode, periodCode, periodCount);
        if(isCached) {
            cancelRequest(turnoverRequest);
        }
        turnoverRequest = new GetMonthlyRevenueEndpoint(accountCode, organizationCode, periodCode, periodCount);
        requestWithCache(cacheRequest, turnoverRequest, listener);
    }

    /**
     * Posts a SaveTargetMonthlyTurnoverResult on the shared holder for both outcomes. It is
     * HasData with the merged list and no error, or Error with the error and no list. The year
     * from the report data is attached either way, so receivers can match the reply to the year
     * they saved.
     */
    private void saveTargetMonthlyTurnover(final SaveTargetMonthlyTurnoverRequest request) {
        saveMonthlyTurnover(request.getReportKey(), request.getReportData(), new ResultCallback<TargetDataList>() {
            @Override
            public void onSuccess(TargetDataList targetDataList) {
                SaveTargetMonthlyTurnoverResult result = new SaveTargetMonthlyTurnoverResult(null, targetDataList, request.getReportData().getYear());
                result.setState(Resource.State.HasData);
                HolderRegistry.getSharedHolder().post(result);
            }

            @Override
            public void onError(RestErrorType error) {
                SaveTargetMonthlyTurnoverResult result = new SaveTargetMonthlyTurnoverResult(error, null, request.getReportData().getYear());
                result.setState(Resource.State.Error);
                HolderRegistry.getSharedHolder().post(result);
            }
        });
    }

    private void saveMonthlyTurnover(final String companyId, final TargetProfitResponse newProfit, final ResultCallback<TargetDataList> callback) {
        // Built with its callback and executed at once under the tag "SaveMonthlyTurnoverEndpoint"
        // plus company id plus year; for company A7 and year Y the tag is
        // SaveMonthlyTurnoverEndpointA7Y.
        new SubmitSnapshotEndpoint(companyId, newProfit, new ServiceRequest.ServiceCallback<String>() {

            @Override
            public void onSuccess(String data) {
                // The order after the server accepts is: load the cached list for that company and
                // year, patch it, store it back, then cancel the key for the company alone. The
                // caller therefore receives the patched cached list, not a server copy.
                MonthlyTurnoverCache cache = newTurnoverRecord(companyId, newProfit.getYear());
                TargetDataList turnoverReply = cache.loadTurnover();
                // write the submitted target values into the cached list before storing it again
                applyAccountNames(newProfit, turnoverReply);
                cache.store(turnoverReply);
                recordTurnoverByKey(companyId);
                callback.onSuccess(turnoverReply);
            }

            @Override
            public void onError(ServiceException exception) {
                callback.onError(ErrorMapper.fromServiceException(exception));
            }
        }).execute("SaveMonthlyTurnoverEndpoint" + companyId + newProfit.getYear());
    }

    private void getTargetMonthlyTurnover(final SnapshotKey request) {
        // A flagged request cancels the cached target list for the company (prefix) and year
        // (suffix) before the query starts.
        if (request.getFlag()) {
            newTurnoverRecord(request.getPrefix(), request.getSuffix()).cancel();
        }
        final String companyId = request.getPrefix();
        final String year = request.getSuffix();
        // Each listener outcome becomes a SendTargetMonthlyTurnoverRequest posted on the shared
        // holder. Every one carries the year as target key and the incoming request's data as tag;
        // only the state, error and list differ.
        queryProfitTarget(companyId, year, new CacheLoadListener<TargetDataList>() {
            @Override
            public void onErrorWithCache(RestErrorType error, TargetDataList data) {
                sendErrorWithCache(error, data);
            }

            @Override
            public void onSuccess(TargetDataList data) {
                sendHasData(data);
            }

            @Override
            public void onLoadingSuccess(TargetDataList data) {
                sendCacheWithLoading(data);
            }

            @Override
            public void onEmpty() {
                // Empty is reported as an error of type EMPTY with no list, so receivers that
                // check only the error still see this case.
                SendTargetMonthlyTurnoverRequest reply = new SendTargetMonthlyTurnoverRequest(RestErrorType.EMPTY, null);
                reply.setState(Resource.State.Empty);
                reply.setTargetKey(year);
                reply.setTag(request.getData());
                HolderRegistry.getSharedHolder().post(reply);
            }

            @Override
            public void onError(RestErrorType error) {
                SendTargetMonthlyTurnoverRequest reply = new SendTargetMonthlyTurnoverRequest(error, null);
                reply.setState(Resource.State.Error);
                reply.setTargetKey(year);
                reply.setTag(request.getData());
                HolderRegistry.getSharedHolder().post(reply);
            }

            public void sendErrorWithCache(RestErrorType error,
                                            TargetDataList turnoverReply) {
                SendTargetMonthlyTurnoverRequest reply = new SendTargetMonthlyTurnoverRequest(error, turnoverReply);
                reply.setState(Resource.State.ErrorWithCache);
                reply.setTargetKey(year);
                reply.setTag(request.getData());
                HolderRegistry.getSharedHolder().post(reply);
            }

            public void sendCacheWithLoading(TargetDataList reply) {
                SendTargetMonthlyTurnoverRequest resultEvent = new SendTargetMonthlyTurnoverRequest(null, reply);
                resultEvent.setState(Resource.State.CacheWithLoading);
                resultEvent.setTargetKey(year);
                resultEvent.setTag(request.getData());
                HolderRegistry.getSharedHolder().post(resultEvent);
            }

            public void sendHasData(TargetDataList reply) {
                SendTargetMonthlyTurnoverRequest resultEvent = new SendTargetMonthlyTurnoverRequest(null, reply);
                resultEvent.setState(Resource.State.HasData);
                resultEvent.setTargetKey(year);
                resultEvent.setTag(request.getData());
                HolderRegistry.getSharedHolder().post(resultEvent);
            }
        });
    }

    /**
     * Builds a new MonthlyTurnoverCache on every call, so cancels and stores for the same company
     * and year go through separate instances.
     */
    private MonthlyTurnoverCache newTurnoverRecord(String companyId, String year) {
        return new MonthlyTurnoverCache(companyId, year);
    }

    /**
     * Copies target values, not names, from the submission into the cached list. Each cached month
     * takes the value of the first submitted entry whose month is equal; cached months with no
     * match keep their old value. Example: cached months 1, 2, 3 with a submission for 2 and 3
     * leaves month 1 unchanged. Any null input or null list ends the method with nothing changed.
     */
    private void applyAccountNames(TargetProfitResponse profit, TargetDataList turnoverReply) {
        if (profit == null ||
                profit.getTargetProfit() == null ||
                turnoverReply == null ||
                turnoverReply.getData() == null) {
            return;
        }

        for (MonthTargetValue data : turnoverReply.getData()) {
            for (MonthTargetProfit month : profit.getTargetProfit()) {
                if (data.getMonth().equals(month.getMonth())) {
                    data.setTargetValue(month.getTargetValue());
                    // Stopping at the first match means a duplicate month in the submission is
                    // ignored after its first occurrence.
                    break;
                }
            }
        }
    }

    /**
     * Reads the yearly target list through dispatch with the per-year cache. Data reported through
     * onDataReceived goes to dispatch's own listener as success. An empty cache starts a server
     * fetch. Cached data reported through onRequestWithData is first sent as onLoadingSuccess and
     * then refetched, so the listener may hear twice: first the cached list, then the server
     * result.
     */
    public void queryProfitTarget(String companyId, final String year,
                                  final CacheLoadListener<TargetDataList> listener) {
        final MonthlyTurnoverCache cache = newTurnoverRecord(companyId, year);

        RequestCallbacks<TargetDataList> callback = new RequestCallbacks<TargetDataList>() {
            @Override
            public void onDataReceived(TargetDataList data, ResultListener callbackListener) {
                callbackListener.onSuccess(data);
            }

            @Override
            public void onRequestEmpty(Loadable loadable, ResultListener callbackListener) {
                // The fetch reports straight to the outer listener, not through callbackListener.
                fetchProfitTargetYear(loadable, companyId, year, listener);
            }

            @Override
            public void onRequestWithData(Loadable loadable, TargetDataList data, ResultListener callbackListener) {
                listener.onLoadingSuccess(data);
                fetchProfitTargetYear(loadable, companyId, year, listener);
            }
        };
        dispatch(cache, listener, callback, true);
    }

    private void fetchProfitTargetYear(final Loadable loadable, final String companyId, final String year, final CacheLoadListener<TargetDataList> cacheListener) {
        GetSnapshotDetailEndpoint endpoint = new GetSnapshotDetailEndpoint(companyId, year, new ServiceRequest.ServiceCallback<TargetDataList>() {
            @Override
            public void onSuccess(TargetDataList data) {
                // The response, even when null, reaches the loadable before the listener is
                // notified. A null body is then reported as empty rather than as success.
                loadable.accept(data);
                if (data == null) {
                    cacheListener.onEmpty();
                } else {
                    cacheListener.onSuccess(data);
                }
            }

            @Override
            public void onError(ServiceException exception) {
                // Errors are left to the base handleError, which receives both the loadable and
                // the listener.
                handleError(exception, loadable, cacheListener);
            }
        });
        // The tag joins the prefix with company id and year; for company A7 and year Y it is
        // GetProfitTargetYearEndpointA7Y.
        endpoint.execute("GetProfitTargetYearEndpoint" + companyId + year);
    }

    /**
     * Cancels the monthly turnover key for the three strings with a period count of 0. Callers
     * fill these slots with either year and month, or account, organization and period codes.
     */
    public void recordTurnover(String companyId, String type, String year) {
        new MonthlyTurnoverRequest(companyId, type, year, 0).cancel();
    }

    /**
     * Single-argument form keyed by the string alone; the target save uses it with just the
     * company id.
     */
    public void recordTurnoverByKey(String key) {
        new MonthlyTurnoverRequest(key).cancel();
    }

    /**
     * Static, so it can be called without a service instance. It cancels the monthly turnover key
     * with period count 0, the company's profit-compare key, and the target comparison keyed by
     * the code string.
     */
    public static void clearTurnoverCaches(String companyId, String code, String year) {
        new MonthlyTurnoverRequest(companyId, code, year, 0).cancel();
        new ProfitCompareRequest(companyId).cancel();
        new CompareTurnoverTargetRequest(companyId, code).cancel();
    }
}
