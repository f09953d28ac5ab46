/*
 * Result paired with the permission list request: a Resource holding a
 * GroupMenuPermissionListEntity, tagged GetGroupMenuPermissionListResult, with the enabled flag
 * passed straight to Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.group.permission

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMenuPermissionListEntity

class GroupMenuPermissionListResponse(private val enabled: Boolean)
    : Resource<GroupMenuPermissionListEntity>(RequestType.GetGroupMenuPermissionListResult, enabled)
