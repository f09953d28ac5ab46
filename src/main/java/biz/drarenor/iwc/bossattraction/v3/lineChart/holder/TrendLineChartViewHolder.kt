/*
 * Configures the trend line chart of a list row: zooming along x only, no description or legend, a
 * one-value marker drawn on top, bottom x-axis labels from AxisValueFormatter, and only a left
 * y-axis with grid lines.
 */
package biz.drarenor.iwc.bossattraction.v3.lineChart.holder

import android.view.View
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart
import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartTouchListener
import biz.drarenor.iwc.bossattraction.v3.viewholder5.LineChartViewHolder
import biz.drarenor.iwc.bossattraction.v3.chart.marker.OneValueMarkView
import com.github.mikephil.charting.components.XAxis

class TrendLineChartViewHolder(itemView: View) : LineChartViewHolder(itemView) {
    override fun initChart(lineChart: CommonLineChart) {
        lineChart.description.apply { isEnabled = false }
        // Only horizontal zoom is allowed, so the y range stays fixed while the user stretches the
        // timeline.
        lineChart.isScaleXEnabled = true
        lineChart.isScaleYEnabled = false
        lineChart.legend.isEnabled = false

        lineChart.setNoDataText(context.getString(R.string.no_data))

        lineChart.marker = OneValueMarkView(context, lineChart)
        lineChart.setMarkerViewOnTop(true)

        lineChart.setOnTouchListener(ChartTouchListener(lineChart))

        lineChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            // Keeps the first and last x labels inside the chart bounds instead of letting them
            // clip at the edges.
            setAvoidFirstLastClipping(true)
            textSize = 10f
            setDrawGridLines(false)
            valueFormatter = AxisValueFormatter(lineChart)
        }

        lineChart.axisRight.apply {
            isEnabled = false
        }

        lineChart.axisLeft.apply {
            setDrawGridLines(true)
            setDrawLabels(true)
        }
    }
}
