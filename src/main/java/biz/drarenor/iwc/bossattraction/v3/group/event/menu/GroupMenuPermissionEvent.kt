/*
 * Carries a menu permission list on the shared bus under the GroupMenuPermissions type;
 * GroupMenuPermissionFragment posts it as a sticky event when going back.
 */
package biz.drarenor.iwc.bossattraction.v3.group.event.menu

import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMenuPermissionEntity

class GroupMenuPermissionEvent(val menuList: ArrayList<GroupMenuPermissionEntity>) : ValueHolder<Any>(
    GroupEventType.GroupMenuPermissions
)
