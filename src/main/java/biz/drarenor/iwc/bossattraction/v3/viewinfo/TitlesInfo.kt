/*
 * Holds the column titles for a header row. getTitle returns "-" for any index at or past the list
 * size.
 */
package biz.drarenor.iwc.bossattraction.v3.viewinfo

import biz.drarenor.iwc.bossattraction.v3.viewholder3.TitlesViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo

class TitlesInfo(private val titles: ArrayList<String>) : ItemInfo {

    fun getTitle(index: Int) = if(index >= titles.size) "-"
        else titles[index]

    override fun getItemClass(): Class<*> = TitlesViewHolder::class.java

}
