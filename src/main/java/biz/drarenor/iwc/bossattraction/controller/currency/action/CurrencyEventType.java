/*
 * Tags that tell which currency message a bus value holder carries.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.action;

public enum CurrencyEventType {

    SaveCurrencyList,
    ChangeCurrencyFunctionMode,
    ChangeCurrencyListMode,
    CurrencySimulationList,
    MenuAddClick
}
