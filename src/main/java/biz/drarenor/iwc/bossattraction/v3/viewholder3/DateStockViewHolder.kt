/*
 * Copies the four display strings of a DateStockInfo into the date, sluggish, stock and rate text
 * views. All formatting and the "-" placeholders come from DateStockInfo's getters, which run anew
 * on each bind.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder3

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.stock.classification.view.StockTrendDataHolder
import biz.drarenor.iwc.bossattraction.v3.viewinfo.DateStockInfo
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class DateStockViewHolder(itemView: View) : FactoryViewHolder<DateStockInfo>(itemView){

    private val layoutView = StockTrendDataHolder(itemView)

    override fun bind(viewInfo: DateStockInfo) {
        layoutView.dateTextView.text = viewInfo.date
        layoutView.sluggishTextView.text = viewInfo.sluggish
        layoutView.stockTextView.text = viewInfo.stock
        layoutView.rateTextView.text = viewInfo.rate
    }
}
