/*
 * Enum with a single constant, GetCurrencyMapResult.
 */
package biz.drarenor.iwc.bossattraction.resources.currency;

public enum CurrencyRequestType {
    GetCurrencyMapResult
}
