/*
 * Row data for a permission switch, holding its PermissionType, a mutable checked state and
 * whether it can be edited. getName resolves the label from the type's string resource on each
 * call.
 */
package biz.drarenor.iwc.bossattraction.v3.group.items.permission

import android.content.Context
import biz.drarenor.iwc.bossattraction.v3.group.PermissionType
import biz.drarenor.iwc.core.adapter.ItemInfo

class GroupMetaViewInfo(val meta: PermissionType, var checked: Boolean, val enabled: Boolean) : ItemInfo {
    override fun getItemViewType(): Int = 5

    fun getName(context: Context): String {
        return context.getString(meta.titleResId)
    }
}
