/*
 * Carries the LineData for one list row and, through getItemClass, selects
 * PrimaryLineChartViewHolder to draw it.
 */
package biz.drarenor.iwc.bossattraction.v3.viewinfo

import biz.drarenor.iwc.bossattraction.v3.chart.items.ChartItem
import biz.drarenor.iwc.bossattraction.v3.viewholder3.PrimaryLineChartViewHolder
import com.github.mikephil.charting.data.LineData

class PrimaryLineChartInfo(chartData: LineData) : ChartItem(chartData) {

    override fun getItemClass(): Class<*> = PrimaryLineChartViewHolder::class.java

}
