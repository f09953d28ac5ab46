/*
 * List item that carries the chosen report period and names TimeIntervalViewHolder as its view
 * holder class.
 */
package biz.drarenor.iwc.bossattraction.v3.chart.items

import biz.drarenor.iwc.bossattraction.controller.company.ReportPeriod
import biz.drarenor.iwc.bossattraction.v3.viewholder5.TimeIntervalViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo

class SelectedTimeIntervalItem(val selectedTimeInterval: ReportPeriod) : ItemInfo {
    override fun getItemClass(): Class<*> {
        return TimeIntervalViewHolder::class.java
    }
}
