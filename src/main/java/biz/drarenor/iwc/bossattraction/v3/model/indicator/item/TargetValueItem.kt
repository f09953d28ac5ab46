/*
 * Shows an OrderedIndicator's name and target through NameTargetViewHolder. The target text is the
 * localized label, a colon, the formatted target and the unit. A target that does not parse is
 * replaced by a dash with spaces on both sides, so the text still ends with the unit.
 */
package biz.drarenor.iwc.bossattraction.v3.model.indicator.item

import android.content.Context

import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.m.viewholder.NameTargetViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import biz.drarenor.iwc.core.restful.monitor.model.OrderedIndicator
import biz.drarenor.iwc.core.util.DataFormatUtil

import java.math.BigDecimal

class TargetValueItem(private val entity: OrderedIndicator) : ItemInfo {

    fun getTargetText(context: Context): String {
        return context.getString(R.string.target_value) + ":" + formatTargetValue(entity) + entity.unit
    }

    private fun formatTargetValue(indicator: OrderedIndicator): String {
        return try {
            DataFormatUtil.formatDecimal(BigDecimal(indicator.target))
        } catch (e: NumberFormatException) {
            " - "
        }

    }

    val indicatorName: String
        get() {
            return entity.indicatorName
        }

    override fun getItemClass(): Class<*> {
        return NameTargetViewHolder::class.java
    }
}
