/*
 * Turns GetFinancialWarningList events into cached requests for a company's warning list over a
 * start and end year. onReceiveEvent filters by request type, and handleWarningRequest may cancel
 * first. requestWarningList then builds a FinancialWarningList box and a
 * FinancialWarningListRequest. It hands both to the inherited requestWithCache, together with a
 * CacheLoadingHandler keyed by the event's composeKey.
 */
package biz.drarenor.iwc.bossattraction.request.warning;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.warning.FinancialWarningListTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.warning.FinancialWarningRequest;
import biz.drarenor.iwc.bossattraction.financialwarning.FinancialWarningList;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.financial.warning.FinancialWarningListRequest;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningListEntity;
import biz.drarenor.iwc.core.restful.financial.warning.entity.YearMonthEntity;

public class FinancialWarningService extends BaseRequestHandler {

    @Override
    public void onReceiveEvent(FlaggedResult flaggedEvent) {
        RequestType eventType = flaggedEvent.getRequestType();

        // Only this request type is handled, so the cast below never sees any other event.
        if (eventType == RequestType.GetFinancialWarningList) {
            handleWarningRequest((FinancialWarningRequest) flaggedEvent);
        }
    }

    private void handleWarningRequest(FinancialWarningRequest eventRequest) {
        // canceling the previous initiated request if updating has been requested.
        if (eventRequest.getFlag()) {
            new FinancialWarningList(eventRequest.getCompanyId(), eventRequest.getStartYear(), eventRequest.getEndYear()).cancel();
        }

        // The handler is keyed by the event's own composeKey, while the task is created without
        // any arguments.
        requestWarningList(eventRequest.getCompanyId(), eventRequest.getStartYear(),
                eventRequest.getEndYear(),
                new CacheLoadingHandler<FinancialWarningListEntity>(new FinancialWarningListTask(), eventRequest.composeKey()));
    }

    private void requestWarningList(String companyId, int startYear, int endYear,
                                    CacheLoadingHandler<FinancialWarningListEntity> cacheHandler) {
        FinancialWarningList warningList = new FinancialWarningList(companyId, startYear, endYear);
        YearMonthEntity yearMonthEntity = new YearMonthEntity();
        yearMonthEntity.setYear(startYear);
        yearMonthEntity.setMonth(endYear);
        // The request object is built here but not executed in this method; requestWithCache
        // receives it along with the box and the handler and decides what happens next.
        requestWithCache(warningList,
                new FinancialWarningListRequest(companyId, yearMonthEntity),
                cacheHandler);
    }
}
