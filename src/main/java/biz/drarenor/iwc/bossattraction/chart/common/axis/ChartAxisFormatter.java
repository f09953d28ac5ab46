package biz.drarenor.iwc.bossattraction.chart.common.axis;

import com.github.mikephil.charting.charts.Chart;

/**
 * Another name for AxisValueFormatter: labels the x axis of the given chart from its entries.
 */
public class ChartAxisFormatter extends AxisValueFormatter {

    /**
     * Behaves exactly as AxisValueFormatter; the chart is passed through unchanged.
     */
    public ChartAxisFormatter(Chart chart) {
        super(chart);
    }
}
