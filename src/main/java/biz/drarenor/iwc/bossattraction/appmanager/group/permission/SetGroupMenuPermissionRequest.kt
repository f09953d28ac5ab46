/*
 * Request to store one role's menu permissions for a group, carrying the whole
 * RoleMenuPermissionEntity; getData returns groupId followed by the entity's roleId.
 */
package biz.drarenor.iwc.bossattraction.appmanager.group.permission

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.core.restful.security.group.entity.RoleMenuPermissionEntity

class SetGroupMenuPermissionRequest(val groupId: String,
                                    val entity: RoleMenuPermissionEntity)
    : FlaggedResult(RequestType.SetGroupMenuPermission, false) {

    override fun getData(): Any = buildKey()

    fun buildKey(): String {
        return groupId + entity.roleId
    }
}
