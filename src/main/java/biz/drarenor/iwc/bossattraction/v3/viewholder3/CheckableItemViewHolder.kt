/*
 * Binds a CheckableItemInfo to a row with a checkbox and a name, and keeps the item's checked flag
 * in step with taps. The listeners are set once in init but read viewInfo, so bind must run before
 * any tap reaches the row.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder3

import android.view.View
import android.widget.CheckBox
import biz.drarenor.iwc.bossattraction.v3.stock.classification.view.ClassificationSettingViewHolder
import biz.drarenor.iwc.bossattraction.v3.viewinfo.CheckableItemInfo
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

class CheckableItemViewHolder(itemView: View) : FactoryViewHolder<CheckableItemInfo>(itemView) {

    /**
     * Replaced on every bind, so a recycled row writes its taps to the item bound last.
     */
    private lateinit var viewInfo: CheckableItemInfo

    private val layoutView = ClassificationSettingViewHolder(itemView)

    init {
        // Tapping the row toggles the checkbox, which writes its state back to the bound item
        itemView.setOnClickListener { layoutView.checkBox.performClick() }
        layoutView.checkBox.setOnClickListener { v -> viewInfo.checked = (v as CheckBox).isChecked }
    }

    override fun bind(viewInfo: CheckableItemInfo) {
        this.viewInfo = viewInfo
        layoutView.checkBox.isChecked = viewInfo.checked
        layoutView.nameTextView.text = viewInfo.name
    }
}
