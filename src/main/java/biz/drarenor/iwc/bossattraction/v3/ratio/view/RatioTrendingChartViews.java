/*
 * Finds the chart and unit label of a trending chart row and configures the chart once, so each
 * bind only has to supply data. Setup turns off the description, legend and right axis and allows
 * horizontal zoom only. It also installs a value marker drawn on top, a custom touch listener and
 * an x-axis formatter, all given this same chart instance.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart;
import biz.drarenor.iwc.bossattraction.chart.common.axis.ChartAxisFormatter;
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartViewTouchListener;
import biz.drarenor.iwc.bossattraction.v3.chart.marker2.ValueMarkView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class RatioTrendingChartViews {
    public CommonLineChart lineChart;

    public TextView unitTextView;

    public RatioTrendingChartViews(View view) {
        lineChart = (CommonLineChart) view.findViewById(R.id.ratioIndicatorTrendingChart_lineChart);

        unitTextView = (TextView) view.findViewById(R.id.ratioIndicatorTrendingChart_unitTextView);

        // Must run after lineChart is assigned, since setupChart dereferences it on its first
        // line.
        setupChart(view.getContext());
    }

    private void setupChart(Context context) {
        lineChart.getDescription().setEnabled(false);
        lineChart.setScaleXEnabled(true);
        // Zoom works on x only, so pinching stretches the period axis while the value range stays
        // fixed.
        lineChart.setScaleYEnabled(false);
        lineChart.getLegend().setEnabled(false);
        // The chart shows this text whenever it has no data, including after the holder calls
        // clear for an empty item.
        lineChart.setNoDataText(context.getString(R.string.no_data));

        ValueMarkView markView = new ValueMarkView(context, lineChart);
        lineChart.setMarker(markView);
        // The marker is drawn above the chart content, so the highlight the holder sets on the
        // latest entry stays visible.
        lineChart.setMarkerViewOnTop(true);

        lineChart.setOnTouchListener(new ChartViewTouchListener(lineChart));

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Keeps the first and last x labels inside the chart bounds instead of clipping them at
        // the edges.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextSize(8);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ChartAxisFormatter(lineChart));

        YAxis yAxisLeft = lineChart.getAxisLeft();
        YAxis yAxisRight = lineChart.getAxisRight();
        // Only the left axis is drawn, with labels and horizontal grid lines, since grid lines on
        // x are turned off above.
        yAxisRight.setEnabled(false);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setDrawLabels(true);
    }
}
