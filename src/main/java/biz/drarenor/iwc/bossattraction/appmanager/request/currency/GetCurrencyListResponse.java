/*
 * Wraps an ExchangeRateData result for one currency type and also serves as a currency-list result
 * event. It extends the raw Resource type, so the stored data is untyped and is cast on every
 * read. Both getData and getCurrency return the result of clone() on the stored object rather than
 * the stored reference.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.currency;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.webservice.currency.GetCurrencyListResultEvent;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;

public class GetCurrencyListResponse extends Resource implements GetCurrencyListResultEvent {
    private String currencyType;

    @Override
    public Object getData() {
        return getCurrency();
    }

    public GetCurrencyListResponse(String currencyType, boolean isFromCache) {
        super(RequestType.GetCurrencyListResult, isFromCache);
        this.currencyType = currencyType;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public ExchangeRateData getCurrency() {
        // Null stored data yields null instead of a failed cast; stored data of any other type
        // throws ClassCastException here.
        if (super.getData() == null)
            return null;
        else
            return (ExchangeRateData)((ExchangeRateData)super.getData()).clone();
    }
}
