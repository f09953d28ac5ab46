package biz.drarenor.iwc.bossattraction.chart.common.formatter;

import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter;

import com.github.mikephil.charting.charts.Chart;

/**
 * Another name for AxisValueFormatter: labels the x axis of the given chart from its entries.
 */
public class ChartAxisValueFormatter extends AxisValueFormatter {

    /**
     * Behaves exactly as AxisValueFormatter; the chart is passed through unchanged.
     */
    public ChartAxisValueFormatter(Chart chart) {
        super(chart);
    }
}
