package biz.drarenor.iwc.bossattraction.appmanager.webservice.financial_warning;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningListEntity;

/**
 * Financial warning list result as the screens read it; FinancialWarningListTask is the one posted.
 */
public interface GetFinancialWarningListResultEvent {
    /**
     * No error accessor: a reader learns of a failure only from the state.
     */
    Resource.State getState();
    FinancialWarningListEntity getResult();
}
