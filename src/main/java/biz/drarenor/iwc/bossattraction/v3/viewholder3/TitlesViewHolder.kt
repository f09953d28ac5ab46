/*
 * Fills a header row with three column titles from a TitlesInfo, read at positions 0 to 2. A
 * TitlesInfo with fewer than three titles shows "-" in the remaining columns, and any title after
 * the third is ignored.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder3

import android.view.View
import biz.drarenor.iwc.bossattraction.v3.stock.classification.view.StockClassificationTitleHolder
import biz.drarenor.iwc.bossattraction.v3.viewinfo.TitlesInfo
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class TitlesViewHolder(itemView: View) : FactoryViewHolder<TitlesInfo>(itemView){
    private val layoutView = StockClassificationTitleHolder(itemView)

    override fun bind(viewInfo: TitlesInfo) {
        layoutView.title1TextView.text = viewInfo.getTitle(0)
        layoutView.title2TextView.text = viewInfo.getTitle(1)
        layoutView.title3TextView.text = viewInfo.getTitle(2)
    }
}
