/*
 * Binds a root indicator row that expands, collapses and opens details. The constructor wires two
 * click paths. Tapping the row flips the checked state and mirrors it onto the dropdown icon.
 * Tapping the arrow posts a ClickIndicatorEvent to the shared holder. onBindItem recolours the
 * value from the item's status type and restores the icon's visibility and selection, so a
 * recycled row shows the new item's state.
 */
package biz.drarenor.iwc.bossattraction.v3.m.viewholder

import android.view.View
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.v3.color.StatusColors
import biz.drarenor.iwc.bossattraction.v3.duties.event.ClickIndicatorEvent
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.RootIndicatorItem
import biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view.MonitorIndicatorHeaderHolder
import biz.drarenor.iwc.core.factory_recyclerview.CheckableViewHolder
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorInfo

class DropdownViewHolder(itemView: View) : CheckableViewHolder<RootIndicatorItem>(itemView) {

    private val layoutView = MonitorIndicatorHeaderHolder(itemView)

    init {
        // setChecked must run before isSelected is read back, so the icon shows the state just
        // set, not the old one.
        itemView.setOnClickListener {
            setChecked(!item.isChecked)
            layoutView.dropdownImageView.isSelected = item.isChecked
        }
        layoutView.arrowImageView.setOnClickListener {
            // The cast throws ClassCastException if the bound item's entity is not an
            // IndicatorInfo.
            HolderRegistry.getSharedHolder().setValue(ClickIndicatorEvent(
                    item.displayText,
                    item.rootIndicatorId,
                    item.entity as IndicatorInfo
            ))
        }
    }

    override fun onBindItem(viewInfo: RootIndicatorItem) {

        // A row with no children keeps its arrow space through INVISIBLE rather than GONE, so
        // values stay aligned with rows that can expand.
        if (viewInfo.children.isEmpty()) {
            layoutView.dropdownImageView.visibility = View.INVISIBLE
        } else {
            layoutView.dropdownImageView.visibility = View.VISIBLE
        }

        //value colors
        val customGaugeColors = StatusColors.getColors(viewInfo.type)
        //覆寫為灰色
        if (viewInfo.type == StatusColors.NO_INDEX) {
            customGaugeColors[2] = R.color.mainColor_grey44
        } else {
            customGaugeColors[0] = R.color.mainColor_grey44
        }
        val color = StatusColors.resolveStatusColor(context, viewInfo, customGaugeColors)

        layoutView.actualValueTextView.text = viewInfo.valueWithUnit
        layoutView.actualValueTextView.setTextColor(color)
        layoutView.nameTextView.text = viewInfo.indicatorName
        layoutView.targetValueTextView.text = viewInfo.getTargetText(context)

        layoutView.dropdownImageView.isSelected = viewInfo.isChecked

    }
}
