/*
 * Carries a currency string and tags it with CombinedCurrencySettingOptionClick through the
 * ValueHolder constructor. The currency cannot change after construction.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class CurrencySettingEvent extends ValueHolder {

    private String currency;

    public CurrencySettingEvent(String currency) {
        super(ClickType.CombinedCurrencySettingOptionClick);
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }
}
