package biz.drarenor.iwc.bossattraction.chart.common.touch;

import com.github.mikephil.charting.charts.Chart;

/**
 * Another name for ChartTouchListener: handles the touches on the given chart.
 */
public class ChartViewTouchListener extends ChartTouchListener {

    /**
     * Behaves exactly as ChartTouchListener; the chart is passed through unchanged.
     */
    public ChartViewTouchListener(Chart chart) {
        super(chart);
    }
}
