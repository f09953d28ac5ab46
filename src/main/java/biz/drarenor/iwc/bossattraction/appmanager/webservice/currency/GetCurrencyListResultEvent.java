package biz.drarenor.iwc.bossattraction.appmanager.webservice.currency;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;

/**
 * Currency list result as the screens read it; GetCurrencyListResponse is the one posted.
 */
public interface GetCurrencyListResultEvent {
    Resource.State getState();
    ExchangeRateData getCurrency();
    /**
     * Named getErrorType here, while several other results name it getError.
     */
    RestErrorType getErrorType();
}
