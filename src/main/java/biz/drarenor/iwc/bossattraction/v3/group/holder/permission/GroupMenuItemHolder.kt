/*
 * Shows one menu permission as a name and a checkbox. Ticking it writes straight to the bound
 * GroupMenuViewInfo, and no event is posted.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder.permission

import android.view.View
import android.widget.CheckBox
import biz.drarenor.iwc.bossattraction.v3.group.items.permission.GroupMenuViewInfo
import biz.drarenor.iwc.bossattraction.v3.viewholder.GroupMenuPermissionItemViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class GroupMenuItemHolder(itemView: View) : FactoryViewHolder<GroupMenuViewInfo>(itemView) {
    private val layoutView = GroupMenuPermissionItemViewHolder(itemView)
    private lateinit var viewInfo: GroupMenuViewInfo

    init {
        // Tapping anywhere on the row toggles the checkbox through its own click path, so the
        // checkbox listener below also runs.
        itemView.setOnClickListener { layoutView.checkBox.performClick() }
        layoutView.checkBox.setOnClickListener { view ->
            val isChecked = (view as CheckBox).isChecked
            viewInfo.isPermitted = isChecked
        }
    }


    override fun bind(viewInfo: GroupMenuViewInfo) {
        this.viewInfo = viewInfo
        // Disabling the row as well as the checkbox stops row taps from toggling a locked
        // permission.
        itemView.isEnabled = viewInfo.enabled
        layoutView.nameText.text = viewInfo.menuName
        layoutView.checkBox.isChecked = viewInfo.isPermitted
        layoutView.checkBox.isEnabled = viewInfo.enabled
    }

}
