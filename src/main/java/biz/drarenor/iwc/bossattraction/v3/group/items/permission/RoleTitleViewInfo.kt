/*
 * Holds a role heading's text and maps it to RoleTitleHolder for the factory list.
 */
package biz.drarenor.iwc.bossattraction.v3.group.items.permission

import biz.drarenor.iwc.bossattraction.v3.group.holder.permission.RoleTitleHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo

class RoleTitleViewInfo(val title: String) : ItemInfo {
    override fun getItemClass(): Class<*> = RoleTitleHolder::class.java
}
