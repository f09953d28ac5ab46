/*
 * Wraps a GroupMenuPermissionEntity for the factory list and points it to GroupMenuItemHolder.
 * isPermitted reads and writes the entity's allow flag, so a checkbox change lands on that entity
 * object itself.
 */
package biz.drarenor.iwc.bossattraction.v3.group.items.permission

import biz.drarenor.iwc.bossattraction.v3.group.holder.permission.GroupMenuItemHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMenuPermissionEntity

class GroupMenuViewInfo(val menu: GroupMenuPermissionEntity, val enabled: Boolean) : ItemInfo {

    override fun getItemClass(): Class<*> = GroupMenuItemHolder::class.java

    val menuName: String
        get() = menu.menuName

    var isPermitted: Boolean
        get() = menu.allow
        set(value) { menu.allow = value }
}
