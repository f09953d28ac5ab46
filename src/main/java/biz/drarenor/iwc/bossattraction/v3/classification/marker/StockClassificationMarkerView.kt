/*
 * Displays a chart marker showing, for the highlighted x position, a date line and up to three
 * rows of data set name and value taken from the parent chart. refreshContent reads the parent
 * chart's data sets, takes the date text from the first set, and calls fillRow once for each of
 * the three fixed rows. A row with no matching data set shows "-" for both name and value.
 */
package biz.drarenor.iwc.bossattraction.v3.classification.marker

import android.content.Context
import android.widget.TextView
import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.chart.common.marker.ChartMarkerView
import biz.drarenor.iwc.bossattraction.chart.common.value.Amountable
import biz.drarenor.iwc.bossattraction.chart.common.value.Flaggable
import biz.drarenor.iwc.bossattraction.v3.stock.classification.marker.StockClassificationMarkerHolder
import biz.drarenor.iwc.core.util.DisplayFormat
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IDataSet

class StockClassificationMarkerView constructor(
    context: Context,
    private val parentChart: Chart<*>)
    : ChartMarkerView(context, R.layout.stock_classfication_marker_view) {

    /**
     * Runs before layoutView is initialised, because Kotlin runs initialisers in declaration
     * order.
     */
    init {
        chartView = parentChart
    }

    private val layoutView = StockClassificationMarkerHolder(this)

    override fun refreshContent(entry: Entry?, highlight: Highlight?) {
        // The highlight must be non-null; its x selects the entry in every data set, not the entry
        // argument.
        val xPosition = highlight!!.x

        val dataSets = parentChart.data.dataSets
        if (dataSets.isNotEmpty()) {
            // The date text is the toString of the data object attached to the first set's entry
            // at that x.
            val data = dataSets[0].getEntryForXValue(xPosition, 0f)
            layoutView.dateTextView.text = data.data.toString()
            fillRow(layoutView.name1TextView, layoutView.value1TextView, dataSets[0], xPosition)
        } else {
            layoutView.dateTextView.text = "-"
            fillRow(layoutView.name1TextView, layoutView.value1TextView, null, xPosition)
        }
        if (dataSets.size >= 2) {
            fillRow(layoutView.name2TextView, layoutView.value2TextView, dataSets[1], xPosition)
        } else {
            fillRow(layoutView.name2TextView, layoutView.value2TextView, null, xPosition)
        }
        if (dataSets.size >= 3) {
            fillRow(layoutView.name3TextView, layoutView.value3TextView, dataSets[2], xPosition)
        } else {
            fillRow(layoutView.name3TextView, layoutView.value3TextView, null, xPosition)
        }

        // The base class refresh runs only after all rows are filled.
        super.refreshContent(entry, highlight)
    }

    /**
     * The value column shows "-" for a flagged entry, the formatted amount for an Amountable
     * entry, and otherwise the entry's y formatted as currency.
     */
    private fun fillRow(nameView: TextView, valueView: TextView, dataSet: IDataSet<out Entry>?, value: Float) {
        if (dataSet == null) {
            nameView.text = "-"
            valueView.text = "-"
        } else {
            nameView.text = dataSet.label
            val entry = dataSet.getEntryForXValue(value, 0f)
            // The flag check comes first, so a flagged entry that is also Amountable still shows
            // "-".
            if (entry is Flaggable && entry.isFlagged) {
                valueView.text = "-"
            } else if (entry is Amountable) {
                valueView.text = DisplayFormat.formatCurrency(entry.amount)
            } else {
                valueView.text = DisplayFormat.formatCurrencyFloat(entry.y)
            }
        }
    }
}
