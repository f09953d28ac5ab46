/*
 * Turns bus events for DuPont statements and trials into service calls, and posts each outcome
 * back on the shared holder as a task. A trial loads in two stages. First a ReleaseVersion is
 * fetched through a DupontTrialList loader, then its release version key keys a DupontTrial that
 * is loaded by a GET request. A statement loads in one stage, through a DupontStatement loader and
 * a POST request. Each loader runs through the inherited dispatch, whose onRequestEmpty hook
 * starts the network request, and each network response is saved to that loader's cache before the
 * listener hears of it.
 */
package biz.drarenor.iwc.bossattraction.handler.dupont;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.dupont.DupontResultRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.dupont.DupontStatementTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.dupont.DupontTrialRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.dupont.DupontTrialTask;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.callback.Loadable;
import biz.drarenor.iwc.bossattraction.dupont.DupontStatement;
import biz.drarenor.iwc.bossattraction.dupont.DupontTrial;
import biz.drarenor.iwc.bossattraction.dupont.DupontTrialList;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.statement.ReleaseVersionRequest;
import biz.drarenor.iwc.core.restful.financial.statement.StatementGetRequest;
import biz.drarenor.iwc.core.restful.financial.statement.StatementPostRequest;
import biz.drarenor.iwc.core.restful.financial.statement.model.IncomeStatementResponse;
import biz.drarenor.iwc.core.restful.financial.statement.model.ReleaseVersion;
import biz.drarenor.iwc.core.restful.financial.statement.model.StatementQuery;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class DupontRequestHandler extends BaseRequestHandler {

    /**
     * Only the two DuPont request types are handled, and any other event is ignored. Each cast
     * relies on events of that type being instances of the matching request class.
     */
    @Override
    public void onReceiveEvent(FlaggedResult event) {
        Object requestType = event.getRequestType();
        if (requestType == RequestType.GetDupontStatement) {
            handleStatementRequest((DupontResultRequest) event);
        } else if (requestType == RequestType.GetIDupontTrial) {
            handleTrialRequest((DupontTrialRequest) event);
        }
    }

    private void handleTrialRequest(final DupontTrialRequest request) {

        // The trial number serves as the company id for both stages, and the trial date serves as
        // the code for the release version lookup.
        String companyId = request.getTrialNo();
        String trialDate = request.getTrialDate();
        // With the flag set, cancel is called on a DupontTrialList built from the same two keys,
        // which is the release version stage. The same flag is then passed on, so loadTrial does
        // the same for the trial stage.
        if (request.getFlag()) {
            DupontTrialList trial = createTrialQuery(companyId, trialDate);
            trial.cancel();
        }
        // The four outcomes map onto the task as (error, response): empty gives (EMPTY, null),
        // success gives (null, value), error with cache gives (error, cached value), and plain
        // error gives (error, null). Each task carries the trial number, so receivers can match it
        // to its request.
        fetchDupontTrial(request.getFlag(), companyId, trialDate, new ResultListener<IncomeStatementResponse>() {

            @Override
            public void onEmpty() {
                DupontTrialTask task = new DupontTrialTask(RestErrorType.EMPTY, null);
                task.setTrialNo(request.getTrialNo());
                HolderRegistry.getSharedHolder().post(task);

            }

            @Override
            public void onSuccess(IncomeStatementResponse value) {
                DupontTrialTask task = new DupontTrialTask(null, value);
                task.setTrialNo(request.getTrialNo());
                HolderRegistry.getSharedHolder().post(task);
            }

            @Override
            public void onErrorWithCache(RestErrorType error, IncomeStatementResponse value) {
                // The task carries both the failure and the cached response, so a receiver gets
                // the error and the older data together.
                DupontTrialTask task = new DupontTrialTask(error, value);
                task.setTrialNo(request.getTrialNo());
                HolderRegistry.getSharedHolder().post(task);
            }

            @Override
            public void onError(RestErrorType errorType) {
                DupontTrialTask task = new DupontTrialTask(errorType, null);
                task.setTrialNo(request.getTrialNo());
                HolderRegistry.getSharedHolder().post(task);
            }
        });
    }

    private void handleStatementRequest(final DupontResultRequest request) {

        // Here the flag only triggers cancel on the statement loader, because fetchStatement has
        // no refresh parameter to pass it on to.
        if (request.getFlag()) {
            DupontStatement trial = createStatementQuery(request.getStatementNo(), request.getStatement());
            trial.cancel();
        }
        // The statement number is used as the company id, both for the loader key and for the POST
        // request.
        fetchStatement(request.getStatementNo(), request.getStatement(), new ResultListener<IncomeStatementResponse>() {
            @Override
            public void onEmpty() {
                DupontStatementTask task = new DupontStatementTask(RestErrorType.EMPTY, null);
                task.setStatementNo(request.getStatementNo());
                HolderRegistry.getSharedHolder().post(task);
            }

            @Override
            public void onSuccess(IncomeStatementResponse value) {
                DupontStatementTask task = new DupontStatementTask(null, value);
                task.setStatementNo(request.getStatementNo());
                HolderRegistry.getSharedHolder().post(task);
            }

            @Override
            public void onErrorWithCache(RestErrorType error, IncomeStatementResponse value) {
                DupontStatementTask task = new DupontStatementTask(error, value);
                task.setStatementNo(request.getStatementNo());
                HolderRegistry.getSharedHolder().post(task);
            }

            @Override
            public void onError(RestErrorType errorType) {
                DupontStatementTask task = new DupontStatementTask(errorType, null);
                task.setStatementNo(request.getStatementNo());
                HolderRegistry.getSharedHolder().post(task);
            }
        });
    }

    /**
     * Public entry for the two-stage trial load. The refresh flag is not used for the version
     * stage and only reaches loadTrial.
     */
    public void fetchDupontTrial(final boolean refresh, String companyId, String
            trialCode, final ResultListener<IncomeStatementResponse> listener) {
        // The release version key is looked up first; the trial itself is loaded with that key.
        fetchTrialList(companyId, trialCode, new ResultListener<ReleaseVersion>() {
            @Override
            public void onSuccess(ReleaseVersion value) {
                // A release version whose key is empty ends the chain as empty, and no trial
                // request is made.
                if (StringUtils.isEmpty(value.getReleaseVersionKey())) {
                    listener.onEmpty();
                } else {
                    loadTrial(refresh, companyId, value.getReleaseVersionKey(), listener);
                }
            }

            @Override
            public void onEmpty() {
                listener.onEmpty();
            }

            @Override
            public void onError(RestErrorType errorType) {
                listener.onError(errorType);
            }

            // A failed version lookup that still has a cached version carries on with the cached
            // key. The error itself is not forwarded to the listener in this branch.
            @Override
            public void onErrorWithCache(RestErrorType error, ReleaseVersion value) {
                loadTrial(refresh, companyId, value.getReleaseVersionKey(), listener);
            }
        });
    }

    /**
     * trialCode here is the release version key, not the trial date. So the trial loader and its
     * GET request are keyed by company and release version.
     */
    private void loadTrial(boolean refresh, final String companyId, final String trialCode,
                           final ResultListener<IncomeStatementResponse> listener) {
        final DupontTrial trial = new DupontTrial(companyId, trialCode);
        // With refresh set, cancel runs on this loader before it is dispatched.
        if (refresh) {
            trial.cancel();
        }
        // The inherited dispatch decides which hook runs. The network request is made only from
        // onRequestEmpty, and the final false is passed as is.
        dispatch(trial, listener, new RequestCallbacks<IncomeStatementResponse>() {

            @Override
            public void onRequestEmpty(Loadable loader, ResultListener listener) {
                requestTrial(companyId, trialCode, (DupontTrial) loader, listener);
            }

            // No extra request is made for cached data. Whatever dispatch itself does with a
            // cached response is all that happens here.
            @Override
            public void onRequestWithData(Loadable loader, IncomeStatementResponse cache, ResultListener listener) {
                // do nothing
            }

            @Override
            public void onDataReceived(IncomeStatementResponse data, ResultListener listener) {
                // A null payload is reported as empty rather than as a success carrying null.
                if (data == null) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(data);
                }

            }
        }, false);
    }

    private void requestTrial(final String companyId, String trialCode, final DupontTrial
            trial, final ResultListener<IncomeStatementResponse> listener) {
        ServiceRequest httpRequest = new StatementGetRequest(companyId, trialCode, new ServiceRequest.ServiceCallback<IncomeStatementResponse>() {
            @Override
            public void onSuccess(IncomeStatementResponse result) {
                // The result is saved before it is checked, so a null response is stored in the
                // trial's cache as well.
                trial.saveToCache(result);
                if (result == null) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(ServiceException e) {
                // Failures go to the inherited handleError along with the loader whose cache this
                // request was filling.
                handleError(e, trial, listener);
            }
        });
        // The identifier is plain concatenation. For example, company "C1" and key "K9" give
        // "DupontTrialEndpointC1K9".
        String identifier = "DupontTrialEndpoint" + companyId + trialCode;
        httpRequest.execute(identifier);
    }

    private DupontTrialList createTrialQuery(final String companyId, final String trialCode) {
        return new DupontTrialList(companyId, trialCode);
    }

    /**
     * Stage one of the trial load. It delivers a ReleaseVersion to the listener only when that
     * version has a non-empty key.
     */
    private void fetchTrialList(String companyId, String trialCode, final ResultListener<ReleaseVersion> listener) {
        final DupontTrialList trialList = createTrialQuery(companyId, trialCode);
        dispatch(trialList, listener, new RequestCallbacks<ReleaseVersion>() {
            @Override
            public void onRequestEmpty(Loadable loader, ResultListener listener) {
                requestTrialList(companyId, trialCode, (DupontTrialList) loader, listener);
            }

            @Override
            public void onRequestWithData(Loadable loader, ReleaseVersion cache, ResultListener listener) {
                // do nothing
            }

            @Override
            public void onDataReceived(ReleaseVersion data, ResultListener listener) {
                // Cached versions pass the same null-or-empty-key test as network responses, so a
                // keyless version never reaches onSuccess.
                if (data == null || StringUtils.isEmpty(data.getReleaseVersionKey())) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(data);
                }

            }
        }, false);
    }

    private void requestTrialList(final String companyId, String trialCode, final DupontTrialList trialList,
                                  final ResultListener<ReleaseVersion> listener) {
        ServiceRequest httpRequest = new ReleaseVersionRequest(companyId, trialCode, new ServiceRequest.ServiceCallback<ReleaseVersion>() {
            @Override
            public void onSuccess(ReleaseVersion result) {
                // A missing or keyless version is cached as null rather than as the keyless
                // object, and is reported as empty.
                if (result == null || StringUtils.isEmpty(result.getReleaseVersionKey())) {
                    trialList.saveToCache(null);
                    listener.onEmpty();
                } else {
                    trialList.saveToCache(result);
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(ServiceException e) {
                handleError(e, trialList, listener);
            }
        });
        // Company "C1" and trial code "T7" give "DupontTrialListEndpointC1T7". The trial date is
        // part of this identifier, while the release key is part of the trial identifier.
        String identifier = "DupontTrialListEndpoint" + companyId + trialCode;
        httpRequest.execute(identifier);
    }

    private DupontStatement createStatementQuery(final String companyId, final StatementQuery query) {
        return new DupontStatement(companyId, query);
    }

    /**
     * Single-stage load keyed by company id and the whole StatementQuery. Like fetchDupontTrial,
     * it is public and reports through a plain listener.
     */
    public void fetchStatement(String companyId, StatementQuery query, final ResultListener<IncomeStatementResponse> listener) {
        final DupontStatement trial = createStatementQuery(companyId, query);
        dispatch(trial, listener, new RequestCallbacks<IncomeStatementResponse>() {

            @Override
            public void onRequestEmpty(Loadable loader, ResultListener listener) {
                // The cached loader is cast back to DupontStatement so the response can be saved
                // into it.
                requestStatement(companyId, query, (DupontStatement) loader, listener);
            }

            @Override
            public void onRequestWithData(Loadable loader, IncomeStatementResponse cache, ResultListener listener) {
                // do nothing
            }

            @Override
            public void onDataReceived(IncomeStatementResponse data, ResultListener listener) {
                // A null payload becomes onEmpty, matching the network path in requestStatement.
                if (data == null) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(data);
                }

            }
        }, false);
    }

    private void requestStatement(final String companyId, final StatementQuery query, final DupontStatement statement, final ResultListener<IncomeStatementResponse> listener) {
        ServiceRequest httpRequest = new StatementPostRequest(companyId, query, new ServiceRequest.ServiceCallback<IncomeStatementResponse>() {
            @Override
            public void onSuccess(IncomeStatementResponse result) {
                // The response is cached before the null check, so an empty reply is also stored
                // for this company and query.
                statement.saveToCache(result);
                if (result == null) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(ServiceException e) {
                // Errors are routed through the shared handleError, which receives this statement
                // loader.
                handleError(e, statement, listener);
            }
        });
        // The query contributes only its hashCode to the identifier. For example, company "C1" and
        // a hash of 42 give "DupontStatementC142".
        String identifier = "DupontStatement" + companyId + query.hashCode();
        httpRequest.execute(identifier);
    }
}
