/*
 * Result of setting menu permissions: a Resource of String tagged SetGroupMenuPermissionResult,
 * built with no flag argument.
 */
package biz.drarenor.iwc.bossattraction.appmanager.group.permission

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource

class SetGroupMenuPermissionResponse
    : Resource<String>(RequestType.SetGroupMenuPermissionResult)
