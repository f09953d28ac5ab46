/*
 * Carries the LineData for one list row drawn by SecondaryLineChartViewHolder, whose marker is a
 * OneValueMarkView.
 */
package biz.drarenor.iwc.bossattraction.v3.viewinfo

import biz.drarenor.iwc.bossattraction.v3.chart.items.ChartItem
import biz.drarenor.iwc.bossattraction.v3.viewholder3.SecondaryLineChartViewHolder
import com.github.mikephil.charting.data.LineData

class SecondaryLineChartInfo(chartData: LineData) : ChartItem(chartData) {

    override fun getItemClass(): Class<*> = SecondaryLineChartViewHolder::class.java

}
