/*
 * Bus message of type CurrencySimulationList holding currency code strings; the constructor stores
 * the caller's list reference as passed, and getCodes returns that same reference.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.action;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

import java.util.List;

public class CurrencySimulationListEvent extends ValueHolder {

    private List<String> codes;
    public CurrencySimulationListEvent(List<String> codes) {
        super(CurrencyEventType.CurrencySimulationList);

        this.codes = codes;
    }

    public List<String> getCodes() { return this.codes; }
}
