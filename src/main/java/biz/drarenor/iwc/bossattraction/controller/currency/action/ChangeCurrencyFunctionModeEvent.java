/*
 * Bus message of type ChangeCurrencyFunctionMode carrying one on/off flag, set once in the
 * constructor and read back through getEnabled.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.action;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class ChangeCurrencyFunctionModeEvent extends ValueHolder {

    private boolean enabled;
    public ChangeCurrencyFunctionModeEvent(boolean enabled) {
        super(CurrencyEventType.ChangeCurrencyFunctionMode);
        this.enabled = enabled;
    }

    public boolean getEnabled() { return this.enabled; }
}
