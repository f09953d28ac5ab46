/*
 * Fills a row with a year/month label and three values from a DateValuesInfo, read at indexes 0 to
 * 2. An item built with fewer values shows "-" for the missing columns, and values past index 2
 * are never shown.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder3

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.stock.classification.view.StockClassificationDataHolder
import biz.drarenor.iwc.bossattraction.v3.viewinfo.DateValuesInfo
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class DateValuesViewHolder(view: View?) : FactoryViewHolder<DateValuesInfo>(view) {

    private val layoutView = StockClassificationDataHolder(view)

    override fun bind(viewInfo: DateValuesInfo) {
        layoutView.dateTextView.text = viewInfo.getYearMonth()
        layoutView.value1TextView.text = viewInfo.getFormattedValue(0)
        layoutView.value2TextView.text = viewInfo.getFormattedValue(1)
        layoutView.value3TextView.text = viewInfo.getFormattedValue(2)
    }
}
