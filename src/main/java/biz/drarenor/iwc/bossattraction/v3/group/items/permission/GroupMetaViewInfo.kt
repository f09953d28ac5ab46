package biz.drarenor.iwc.bossattraction.v3.group.items.permission

import android.content.Context
import biz.drarenor.iwc.bossattraction.v3.group.MenuPermissionType
import biz.drarenor.iwc.core.adapter.ItemInfo

class GroupMetaViewInfo(val meta: MenuPermissionType, var checked: Boolean, val enabled: Boolean) : ItemInfo {
    override val itemViewType: Int
        get() = 5

    /**
     * The name is resolved per call from a string resource, so it follows the current locale.
     */
    fun getName(context: Context): String {
        return context.getString(meta.nameRes)
    }
}
