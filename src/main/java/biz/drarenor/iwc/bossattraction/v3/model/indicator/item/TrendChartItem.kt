/*
 * Carries a ready-built LineData and its unit as one list row drawn by LineChartViewHolder, and
 * does no computation of its own.
 */
package biz.drarenor.iwc.bossattraction.v3.model.indicator.item

import com.github.mikephil.charting.data.LineData

import biz.drarenor.iwc.bossattraction.v3.m.viewholder.LineChartViewHolder
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo

class TrendChartItem(val unit: String, val lineData: LineData) : ItemInfo {
    override fun getItemClass(): Class<*> {
        return LineChartViewHolder::class.java
    }
}
