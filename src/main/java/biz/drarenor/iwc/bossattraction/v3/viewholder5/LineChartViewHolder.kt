/*
 * Base holder for line-chart rows. It lets a subclass configure the chart once at construction,
 * then on each bind sets the data, highlights data set 0 and redraws.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder5

import android.view.View
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart
import biz.drarenor.iwc.bossattraction.v3.chart.items.ChartItem
import biz.drarenor.iwc.bossattraction.v3.viewholder4.TrendChartHolder
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

abstract class LineChartViewHolder(itemView: View) : FactoryViewHolder<ChartItem>(itemView) {

    private val layoutView = TrendChartHolder(itemView)

    /**
     * initChart runs inside the base constructor, before any property initialisers of the
     * subclass, so overrides must not depend on subclass fields.
     */
    init {
        initChart(layoutView.lineChart)
    }

    protected abstract fun initChart(lineChart: CommonLineChart)
    
    override fun bind(viewInfo: ChartItem) {
        layoutView.lineChart.setData(viewInfo.chartData)

        // highlight the last entry of the first data set
        val lastIndex = (layoutView.lineChart.data.getDataSetByIndex(0) as ILineDataSet).entryCount - 1
        // Requires at least one data set, whose entry count minus one is passed as the x to
        // highlight; for example, 12 entries give x 11, and an empty set gives -1.
        layoutView.lineChart.highlightValue(lastIndex, 0)
        layoutView.lineChart.invalidate()
    }
}
