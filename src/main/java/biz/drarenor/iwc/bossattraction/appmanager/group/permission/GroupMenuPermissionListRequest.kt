/*
 * Requests the menu permission list for one role in a group; getData returns buildKey's string,
 * which is groupId then roleId, so "g1" and "r2" give "g1r2".
 */
package biz.drarenor.iwc.bossattraction.appmanager.group.permission

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType

class GroupMenuPermissionListRequest(
        val groupId: String,
        val roleId: String,
        private val enabled: Boolean)
    : FlaggedResult(RequestType.GetGroupMenuPermissionList, enabled) {

    override fun getData(): Any = buildKey()

    fun buildKey(): String {
        return groupId + roleId
    }
}
