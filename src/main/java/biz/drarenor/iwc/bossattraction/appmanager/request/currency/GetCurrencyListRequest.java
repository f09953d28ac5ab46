/*
 * Asks for the currency list of one currency type, tagged GetCurrencyList. The caller's isRefresh
 * flag goes straight to the base, and the type is read back through getCurrencyType.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.currency;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class GetCurrencyListRequest extends FlaggedResult {
    private String currencyType;

    public GetCurrencyListRequest(String currencyType, boolean isRefresh) {
        super(RequestType.GetCurrencyList, isRefresh);
        this.currencyType = currencyType;
    }

    public String getCurrencyType() {
        return currencyType;
    }
}
