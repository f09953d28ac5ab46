/*
 * List item that holds a single currency text and names FinanceCurrencyViewHolder as the holder
 * for its row.
 */
package biz.drarenor.iwc.bossattraction.v3.chart.items

import biz.drarenor.iwc.bossattraction.v3.viewholder5.FinanceCurrencyViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo

class CurrencyStringItem(val currencyString: String) : ItemInfo {
    override fun getItemClass(): Class<*> {
        return FinanceCurrencyViewHolder::class.java
    }
}
