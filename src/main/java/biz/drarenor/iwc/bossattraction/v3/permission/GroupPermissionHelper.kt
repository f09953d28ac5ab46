/*
 * Checks the current group held by SceneHandler: whether its isReportIndustry flag is set, and
 * whether any permissions are held for its id.
 */
package biz.drarenor.iwc.bossattraction.v3.permission

import biz.drarenor.iwc.bossattraction.appmanager.AppManager
import biz.drarenor.iwc.bossattraction.resources.SceneHandler

object GroupPermissionHelper {
    /**
     * Returns false when there is no current group.
     */
    fun isCurrentGroupEnabled(): Boolean =
            SceneHandler.getInstance().currentGroup?.isReportIndustry ?: false

    fun hasGroupPermission(): Boolean =
            AppManager.getGroupPermissionFor(getCurrentGroupId()).hasPermissions()

    private fun getCurrentGroupId(): String {
        return SceneHandler.getInstance().currentGroupId
    }
}
