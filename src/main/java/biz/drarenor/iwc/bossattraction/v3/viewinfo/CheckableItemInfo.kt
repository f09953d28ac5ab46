/*
 * Holds one selectable entry with an id, a display name and a mutable checked flag that
 * CheckableItemViewHolder overwrites on each tap.
 */
package biz.drarenor.iwc.bossattraction.v3.viewinfo

import biz.drarenor.iwc.bossattraction.v3.viewholder3.CheckableItemViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo

class CheckableItemInfo(val id: String, val name: String, var checked: Boolean)
    : ItemInfo {

    override fun getItemClass(): Class<*> = CheckableItemViewHolder::class.java
}
