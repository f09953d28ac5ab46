/*
 * Wraps a LineData set as a chart list item; getItemClass ties it to TrendLineChartViewHolder,
 * which sets up the chart that shows this data.
 */
package biz.drarenor.iwc.bossattraction.v3.lineChart.info

import biz.drarenor.iwc.bossattraction.v3.chart.items.ChartItem
import biz.drarenor.iwc.bossattraction.v3.lineChart.holder.TrendLineChartViewHolder
import com.github.mikephil.charting.data.LineData

class LineChartViewInfo(chartData: LineData) : ChartItem(chartData) {
    override fun getItemClass(): Class<*> = TrendLineChartViewHolder::class.java
}
