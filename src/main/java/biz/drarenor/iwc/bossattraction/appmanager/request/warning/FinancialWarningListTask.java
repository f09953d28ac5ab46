/*
 * Result resource of type GetFinancialWarningListResult carrying a FinancialWarningListEntity
 * payload; it also implements GetFinancialWarningListResultEvent, so it can be passed wherever
 * that event type is expected.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.warning;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.webservice.financial_warning.GetFinancialWarningListResultEvent;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningListEntity;

public class FinancialWarningListTask extends Resource<FinancialWarningListEntity> implements GetFinancialWarningListResultEvent {
    public FinancialWarningListTask() {
        super(RequestType.GetFinancialWarningListResult);
    }
}
