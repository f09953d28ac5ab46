/*
 * List item for one currency name and a Long amount, paired with CurrencyViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.chart.items

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.viewholder5.CurrencyViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo

class CurrencyItem(val currencyName: String,
                   val amount: Long): ItemInfo {
    private var visible: Boolean = false
    /**
     * Maps the private flag to Android view visibility: true gives VISIBLE and false gives GONE.
     */
    val visibility: Int
        get() {
            return if (visible) View.VISIBLE else View.GONE
        }

    override fun getItemClass(): Class<*> {
        return CurrencyViewHolder::class.java
    }
}
