/*
 * Labels axis values by finding the entry at that x in the chart's first data set and returning
 * the data attached to that entry as a String.
 */
package biz.drarenor.iwc.bossattraction.chart.common.axis;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisValueFormatter implements IAxisValueFormatter {
    private Chart chart;
    private int entryIndex = 0;

    public AxisValueFormatter(Chart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // entryIndex is never changed, so lookups always use data set 0; every entry there needs
        // String data, or this cast throws.
        return (String) chart.getData().getDataSetByIndex(entryIndex).getEntryForXValue(value, 0.0F).getData();
    }

}
