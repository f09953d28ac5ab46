/*
 * Carries the currency codes whose notifications are to be disabled. The list reference is stored
 * and returned as is, so later changes the caller makes to it show through the getter.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.currency;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

import java.util.List;

public class DisableCurrencyNotificationsRequest extends FlaggedResult {
    private List<String> currencies;

    public DisableCurrencyNotificationsRequest(List<String> currencies) {
        // The base flag is always true for this request.
        super(RequestType.DisableCurrencyNotifications, true);

        this.currencies = currencies;
    }

    public List<String> getCurrencies() {
        return currencies;
    }
}
