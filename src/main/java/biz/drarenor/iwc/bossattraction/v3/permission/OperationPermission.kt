/*
 * Answers whether the user may edit signed, shipment and receipt records in the current group.
 * Each check picks its source from the group's integration flag. Integrated groups are checked
 * against a fixed role permission code, and other groups against a permission group, both looked
 * up for the current group id.
 */
package biz.drarenor.iwc.bossattraction.v3.permission

import biz.drarenor.iwc.bossattraction.appmanager.AppManager
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionGroup
import biz.drarenor.iwc.bossattraction.resources.SceneHandler

object OperationPermission {
    /**
     * Reads the current group's isIntegration flag on every call, so the result follows group
     * switches.
     */
    val isCurrentGroupActive: Boolean
        get() = SceneHandler.getInstance().currentGroup.isIntegration

    private val currentGroupId: String
        get() = SceneHandler.getInstance().currentGroupId

    private fun hasPermission(group: PermissionGroup): Boolean =
            AppManager.getGroupPermissionFor(currentGroupId).hasAnyPermission(group)

    private fun hasPermissionCode(code: String): Boolean =
            AppManager.getGroupPermissionFor(currentGroupId).hasRolePermission(code)

    fun canEditSigned(): Boolean {
        return if (isCurrentGroupActive)
            hasPermissionCode("0000200074")
        else
            hasPermission(PermissionGroup.EDIT_SIGNED)
    }

    fun canEditShipment(): Boolean {
        return if (isCurrentGroupActive)
            hasPermissionCode("0000200017")
        else
            hasPermission(PermissionGroup.EDIT_SHIPMENT)
    }

    fun canEditReceipt(): Boolean {
        return if (isCurrentGroupActive)
            hasPermissionCode("0000200079")
        else
            hasPermission(PermissionGroup.EDIT_RECEIPT)
    }
}
