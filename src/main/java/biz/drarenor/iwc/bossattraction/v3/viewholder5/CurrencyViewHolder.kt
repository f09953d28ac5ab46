/*
 * Binds a footer row that shows the currency name with a unit label from resources, plus an
 * update-time line built from the item's amount field.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder5

import android.view.View
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.chart.items.CurrencyItem
import biz.drarenor.iwc.bossattraction.v3.viewholder4.FooterHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder
import biz.drarenor.iwc.core.util.DisplayFormat
import java.util.Date

class CurrencyViewHolder(itemView: View) : FactoryViewHolder<CurrencyItem>(itemView) {

    private val layoutView = FooterHolder(itemView)
    
    override fun bind(viewInfo: CurrencyItem) {
        layoutView.currencyTextView.visibility = viewInfo.visibility
        layoutView.currencyTextView.text = buildCurrencyText(viewInfo)

        layoutView.dataTimeTextView.text = formatUpdateTime(viewInfo.amount)
    }
    
    /**
     * For example, a currencyName of USD gives "USD/" followed by the thousand_dollars string.
     */
    private fun buildCurrencyText(item: CurrencyItem) = "${item.currencyName}/${getString(R.string.thousand_dollars)}"

    /**
     * A time of zero or less shows "-" inside the update-time text instead of a formatted date.
     */
    private fun formatUpdateTime(time: Long): String {
        return getFormattedString(
            R.string.update_time_colon,
            if (time > 0) DisplayFormat.formatDateTime(Date(time)) else "-"
        )
    }
}
