/*
 * Wraps a base currency code and its code-to-rate map in a bus value tagged
 * CurrencyRequestType.GetCurrencyMapResult, so subscribers can tell a published rate table from
 * other bus traffic.
 */
package biz.drarenor.iwc.bossattraction.currencyevent

import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.resources.currency.CurrencyRequestType
import java.math.BigDecimal

class CurrencyMapEvent(baseCurrencyCode: String, currencyMap: Map<String, BigDecimal>) :
    ValueHolder<Any?>(CurrencyRequestType.GetCurrencyMapResult) {
    val baseCurrencyCode: String
    val currencyMap: Map<String, BigDecimal>

    init {
        this.baseCurrencyCode = baseCurrencyCode
        this.currencyMap = currencyMap
    }
}
