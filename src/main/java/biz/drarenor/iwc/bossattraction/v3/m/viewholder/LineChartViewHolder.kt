/*
 * Binds a trend line chart and its unit label. When the first data set has entries, it highlights
 * the last point and animates the chart. Otherwise it clears the chart.
 */
package biz.drarenor.iwc.bossattraction.v3.m.viewholder

import android.view.View
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.model.indicator.item.TrendChartItem
import biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view.MonitorIndicatorTrendingChartHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * @property layoutView XML holder for line chart UI.
 */
class LineChartViewHolder(itemView: View) : FactoryViewHolder<TrendChartItem>(itemView) {

    private val layoutView = MonitorIndicatorTrendingChartHolder(itemView)

    override fun bind(viewInfo: TrendChartItem) {
        layoutView.unitTextView.text = getString(R.string.unit) + ":" + viewInfo.unit
        val lineData = viewInfo.lineData
        // Only the first data set is tested. A chart whose later sets have points but whose first
        // is empty is still cleared.
        if ((lineData.getDataSetByIndex(0) as ILineDataSet).entryCount > 0) {
            with(layoutView.lineChart) {
                this.data = lineData

                // The highlighted x value is the total entry count across all sets minus one. With
                // a single set of 5 entries it is 4, on data set 0.
                val index = this.data.entryCount - 1
                highlightValue(index, 0)

                // The horizontal reveal runs over 2,000 ms on every bind, including rebinds of a
                // recycled row.
                animateX(2_000)
            }
        } else {
            layoutView.lineChart.clear()
        }
    }

}
