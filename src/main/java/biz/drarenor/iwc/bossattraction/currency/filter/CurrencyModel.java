package biz.drarenor.iwc.bossattraction.currency.filter;

import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;

/**
 * Filtering of exchange rate lists, over CurrencyManager.filterCurrencies.
 */
public class CurrencyModel {

    /**
     * Returns the rates of the data that the filter accepts.
     */
    public static ExchangeRateData filter(ExchangeRateData data, ItemFilter filter) {
        // Only delegates; which rates pass and the form of the result are decided by
        // CurrencyManager.
        return CurrencyManager.filterCurrencies(data, filter);
    }
}
