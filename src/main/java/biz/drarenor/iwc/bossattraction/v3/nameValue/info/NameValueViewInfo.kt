/*
 * Holds a display name and an optional value string for one row, mapped to NameValueViewHolder
 * through getItemClass.
 */
package biz.drarenor.iwc.bossattraction.v3.nameValue.info

import biz.drarenor.iwc.bossattraction.v3.nameValue.holder.NameValueViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo

class NameValueViewInfo(
        val name: String,
        val value: String?
): ItemInfo {

    override fun getItemClass(): Class<*> = NameValueViewHolder::class.java
}
