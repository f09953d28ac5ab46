/*
 * Answers whether a financial statement upload marker exists for a company and fiscal year. A
 * GetFinancialStatementExist event may first cancel, and then calls checkStatementExist with a
 * CacheLoadingHandler built around a FinancialStatementExistTask for the same company and year.
 * checkStatementExist hands a FinancialStatementExist box and a set of RequestCallbacks to the
 * inherited dispatch, which picks the hook to run. Only onRequestEmpty goes to the network through
 * CompanyRequest. A network result is saved into the box's cache before the listener hears of it.
 */
package biz.drarenor.iwc.bossattraction.request.statement;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.statement.FinancialStatementExistRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.statement.FinancialStatementExistTask;
import biz.drarenor.iwc.bossattraction.request.callback.Loadable;
import biz.drarenor.iwc.bossattraction.financialstatement.FinancialStatementExist;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.financial.CompanyRequest;
import biz.drarenor.iwc.core.restful.financial.upload.UploadMarker;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class FinancialStatementService extends BaseRequestHandler {
    @Override
    public void onReceiveEvent(FlaggedResult flaggedEvent) {
        RequestType eventType = flaggedEvent.getRequestType();

        // Events of any other RequestType fall through and do nothing, so the cast below is
        // reached only for this type.
        if (eventType == RequestType.GetFinancialStatementExist) {
            handleExistRequest((FinancialStatementExistRequest) flaggedEvent);
        }
    }

    private void handleExistRequest(FinancialStatementExistRequest eventRequest) {
        // canceling the previous initiated request if updating has been requested.
        if (eventRequest.getFlag()) {
            FinancialStatementExist statementRequestBox =
                    createStatementRequest(eventRequest.getCompanyId(), eventRequest.getFiscalYear());
            statementRequestBox.cancel();
        }

        checkStatementExist(eventRequest.getCompanyId(), eventRequest.getFiscalYear(),
                new CacheLoadingHandler<>(new FinancialStatementExistTask(eventRequest.getCompanyId(), eventRequest.getFiscalYear())));
    }

    private FinancialStatementExist createStatementRequest(String companyId, String fiscalYear) {
        return new FinancialStatementExist(companyId, fiscalYear);
    }

    /**
     * The listener can be the CacheLoadingHandler from handleExistRequest or any ResultListener
     * from an outside caller. companyId and fiscalYear are final because the anonymous callbacks
     * capture them.
     */
    public void checkStatementExist(final String companyId, final String fiscalYear, ResultListener<UploadMarker> listener) {
        final FinancialStatementExist statementRequestBox =
                createStatementRequest(companyId, fiscalYear);

        RequestCallbacks<UploadMarker> existCallback = new RequestCallbacks<UploadMarker>() {
            @Override
            public void onDataReceived(UploadMarker data, ResultListener listener) {
                // A null marker is reported as onEmpty, so listeners never get onSuccess(null)
                // from this class.
                if (data == null) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onRequestEmpty(Loadable statementBox, ResultListener listener) {
                // The box handed back is cast to FinancialStatementExist, so dispatch must return
                // a box of the same kind it was given.
                requestStatementExist(companyId, fiscalYear, (FinancialStatementExist) statementBox, listener);
            }

            @Override
            public void onRequestWithData(Loadable statementBox, UploadMarker data, ResultListener listener) {

            }
        };

        dispatch(statementRequestBox, listener, existCallback, false);
    }

    private void requestStatementExist(String companyId, String fiscalYear, final FinancialStatementExist statementBox,
                                       final ResultListener<UploadMarker> listener) {

        ServiceRequest.ServiceCallback<UploadMarker> serviceCallback =
                new ServiceRequest.ServiceCallback<UploadMarker>() {
                    @Override
                    public void onSuccess(UploadMarker data) {
                        // The result is cached before the null check, so an empty answer is stored
                        // as well as a marker.
                        statementBox.saveToCache(data);
                        if (data == null) {
                            listener.onEmpty();
                        } else {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(ServiceException e) {
                        // Failures go to the inherited handleError together with the box and the
                        // listener; nothing is cached on this path.
                        handleError(e, statementBox, listener);
                    }
                };
        // The tag is a fixed prefix plus the fiscal year alone. For example, fiscalYear "FY1"
        // gives "FinancialStatementExistEndpointFY1", so the company id is not part of the tag.
        new CompanyRequest(companyId, fiscalYear, serviceCallback).execute("FinancialStatementExistEndpoint" + fiscalYear);
    }
}
