/*
 * Binds one permission row to a GroupMetaViewInfo and turns taps into bus posts. Toggling the
 * checkbox stores the new state on the bound info and posts a PermissionChangeEvent. The info icon
 * posts a PermissionDescDialogEvent, and the more text posts GoMemberMenuSetting. Listeners are
 * set once in init and read whatever info bindInfo last stored, so a recycled holder reports its
 * current row.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder.permission

import android.view.View
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.bus.ValueHolder
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType
import biz.drarenor.iwc.bossattraction.v3.event.PermissionChangeEvent
import biz.drarenor.iwc.bossattraction.v3.event.PermissionDescDialogEvent
import biz.drarenor.iwc.bossattraction.v3.group.items.permission.GroupMetaViewInfo
import biz.drarenor.iwc.bossattraction.v3.viewholder.GroupMemberPanelPermissionViewHolder
import biz.drarenor.iwc.core.adapter.BaseViewHolder

class GroupMenuHolder(itemView: View) : BaseViewHolder<GroupMetaViewInfo>(itemView) {
    private val layoutView = GroupMemberPanelPermissionViewHolder(itemView)
    /**
     * Set by bindInfo; the listeners below read it, so a click before the first bind would throw.
     */
    private lateinit var viewInfo: GroupMetaViewInfo

    init {
        layoutView.readCheckBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val isChecked = layoutView.readCheckBox.isChecked
                // Storing the state on the info keeps it when the row is rebound after scrolling.
                viewInfo.checked = isChecked
                HolderRegistry.getInstance().post(PermissionChangeEvent(viewInfo.meta, isChecked, null))
            }

        })
        // 秀出提示
        layoutView.descImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                HolderRegistry.getInstance().post(PermissionDescDialogEvent(viewInfo.meta))
            }

        })
        // 更多
        layoutView.moreText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                HolderRegistry.getInstance().post(ValueHolder(GroupEventType.GoMemberMenuSetting))
            }
        })
    }

    override fun bindInfo(viewInfo: GroupMetaViewInfo) {
        this.viewInfo = viewInfo
        val ctx = context

        layoutView.nameText.text = viewInfo.getName(ctx)
        layoutView.readCheckBox.isChecked = viewInfo.checked
        layoutView.readCheckBox.isEnabled = viewInfo.enabled
    }
}
