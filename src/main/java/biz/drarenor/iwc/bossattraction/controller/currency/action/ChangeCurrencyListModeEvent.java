/*
 * Bus message of type ChangeCurrencyListMode carrying a single enabled flag that is fixed at
 * construction and only readable afterwards.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.action;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class ChangeCurrencyListModeEvent extends ValueHolder {

    private boolean enabled;
    public ChangeCurrencyListModeEvent(boolean enabled) {
        super(CurrencyEventType.ChangeCurrencyListMode);
        this.enabled = enabled;
    }

    public boolean getEnabled() { return this.enabled; }
}
