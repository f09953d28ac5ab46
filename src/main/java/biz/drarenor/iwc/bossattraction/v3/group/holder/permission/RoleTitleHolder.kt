/*
 * Shows a role heading row by copying the bound RoleTitleViewInfo's title into the title text
 * view, which is looked up once at construction.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder.permission

import android.view.View
import android.widget.TextView
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.group.items.permission.RoleTitleViewInfo
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class RoleTitleHolder(itemView: View) : FactoryViewHolder<RoleTitleViewInfo>(itemView) {
    private val titleTextView = itemView.findViewById<View>(R.id.groupMemberRole_titleTextView) as TextView

    override fun bind(viewInfo: RoleTitleViewInfo) {
        titleTextView.text = viewInfo.title
    }

}
