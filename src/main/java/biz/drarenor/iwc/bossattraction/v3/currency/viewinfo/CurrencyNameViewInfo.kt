/*
 * Row model holding one currency name; getItemClass tells the factory adapter to draw it with
 * CurrencyNameViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.currency.viewinfo

import biz.drarenor.iwc.bossattraction.v3.currency.viewholder.CurrencyNameViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo

class CurrencyNameViewInfo(val currencyName: String) : ItemInfo {
    override fun getItemClass(): Class<*> {
        return CurrencyNameViewHolder::class.java
    }
}
