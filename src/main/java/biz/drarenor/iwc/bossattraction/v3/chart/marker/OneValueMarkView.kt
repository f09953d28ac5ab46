/*
 * Shows a chart marker popup for a highlighted point, with the point's date label and its value as
 * a percentage. The constructor attaches the marker to the chart and caches the two text views.
 * refreshContent fills them from the chart's first data set, then hands off to the base marker.
 */
package biz.drarenor.iwc.bossattraction.v3.chart.marker

import android.content.Context
import android.widget.TextView

import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.chart.common.marker.ChartMarkerView
import biz.drarenor.iwc.bossattraction.chart.common.value.Amountable
import biz.drarenor.iwc.bossattraction.chart.common.value.Flaggable
import biz.drarenor.iwc.core.util.DataFormatUtil

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

class OneValueMarkView(context: Context, parentChart: Chart<*>)
    : ChartMarkerView(context, R.layout.common_one_value_mark_view) {

    private val parentChart: Chart<*> = parentChart

    private val valueTextView: TextView
    private val dateTextView: TextView

    init {
        setChartView(parentChart)

        valueTextView = findViewById<android.view.View>(R.id.commonOneValueMarkView_valueTextView) as TextView
        dateTextView = findViewById<android.view.View>(R.id.commonOneValueMarkView_dateTextView) as TextView
    }

    override fun refreshContent(entry: Entry?, highlight: Highlight?) {
        val x = highlight!!.x
        val data = parentChart.data
        val dataSets = data.dataSets

        // The entry is looked up again by the highlighted x in data set 0, not taken from the
        // entry passed in, so with several data sets the marker always shows the first one. 0f is
        // the y used to choose among entries that share that x.
        val actualEntry = dataSets[0].getEntryForXValue(x, 0f)
        // Each entry's data payload must be a String, which is shown as the date label.
        dateTextView.text = actualEntry.data as String
        // The flag check runs before Amountable, so a flagged entry shows "-" even if it carries
        // an amount.
        if (actualEntry is Flaggable && actualEntry.isFlagged) {
            valueTextView.text = "-"
        } else if(actualEntry is Amountable) {
            valueTextView.text = DataFormatUtil.formatPercentDouble(actualEntry.amount) + "%"
        } else {
            valueTextView.text = DataFormatUtil.formatAdaptiveFloat(actualEntry.y) + "%"
        }
        // The value text takes the first data set's line color, to match the series it describes.
        valueTextView.setTextColor(dataSets[0].color)
        super.refreshContent(entry, highlight)
    }
}
