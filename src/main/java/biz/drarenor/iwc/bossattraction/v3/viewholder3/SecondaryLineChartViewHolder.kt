/*
 * Configures the chart of a SecondaryLineChartInfo row in LineChartViewHolder's initChart hook.
 * The setup matches PrimaryLineChartViewHolder step for step except that the marker is a
 * OneValueMarkView. A change to the shared settings, such as the axes, zoom or touch handling,
 * therefore has to be made in both classes.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder3

import android.view.View
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart
import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartTouchListener
import biz.drarenor.iwc.bossattraction.v3.chart.marker.OneValueMarkView
import biz.drarenor.iwc.bossattraction.v3.viewholder5.LineChartViewHolder
import com.github.mikephil.charting.components.XAxis

class SecondaryLineChartViewHolder(itemView: View) : LineChartViewHolder(itemView) {

    override fun initChart(lineChart: CommonLineChart) {
        lineChart.description.isEnabled = false
        lineChart.isScaleXEnabled = true
        // Y zoom is off, so pinching changes only the visible x range.
        lineChart.isScaleYEnabled = false

        lineChart.legend.isEnabled = false
        lineChart.setNoDataText(context.getString(R.string.no_data))

        lineChart.marker = OneValueMarkView(context, lineChart)
        lineChart.setMarkerViewOnTop(true)
        // This listener is called before the chart's own touch handling.
        lineChart.setOnTouchListener(ChartTouchListener(lineChart))

        lineChart.xAxis.let { axis ->
            axis.position = XAxis.XAxisPosition.BOTTOM
            axis.setAvoidFirstLastClipping(true)
            axis.textSize = 10f
            axis.setDrawGridLines(false)
            axis.valueFormatter = AxisValueFormatter(lineChart)
        }

        // The right axis is disabled, leaving the left axis to draw every y gridline and label.
        lineChart.axisLeft.let { axis ->
            lineChart.axisRight.isEnabled = false
            axis.setDrawGridLines(true)
            axis.setDrawLabels(true)
        }
    }
}
