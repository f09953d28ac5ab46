/*
 * Binds a CurrencyNameViewInfo to a recycled row by copying its currencyName into the text view
 * that CurrencyNameHolder looks up once, when the holder is created.
 */
package biz.drarenor.iwc.bossattraction.v3.currency.viewholder

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.currency.viewinfo.CurrencyNameViewInfo
import biz.drarenor.iwc.bossattraction.v3.subject.holder.CurrencyNameHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class CurrencyNameViewHolder(itemView: View) : FactoryViewHolder<CurrencyNameViewInfo>(itemView) {

    private val layoutView = CurrencyNameHolder(itemView)

    override fun bind(viewInfo: CurrencyNameViewInfo) {
        layoutView.currencyTextView.text = viewInfo.currencyName
    }
}
