/*
 * Finds a line chart and its unit label under the given root view and configures the chart once
 * for showing an indicator's trend. Configuration runs in the constructor right after the lookup,
 * so the chart is set up before any caller hands it data. The context used for strings and the
 * marker comes from the root view.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart;
import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter;
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartTouchListener;
import biz.drarenor.iwc.bossattraction.v3.monitor.chart.IndicatorMarkView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class MonitorIndicatorTrendingChartHolder {
    public CommonLineChart lineChart;
    public TextView unitTextView;

    public MonitorIndicatorTrendingChartHolder(View rootView) {
        lineChart = (CommonLineChart) rootView.findViewById(R.id.monitorIndicatorTrendingChart_lineChart);
        unitTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorTrendingChart_unitTextView);
        configureChart(rootView.getContext());
    }

    private void configureChart(Context context) {
        // no description text
        lineChart.getDescription().setEnabled(false);

        lineChart.getLegend().setEnabled(true);
        lineChart.getLegend().setFormSize(16);
        // Zooming is allowed along x only, so pinching stretches the time axis while the value
        // axis keeps its scale.
        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(false);

        // The chart shows this text while it holds no data; it comes from resources, so it follows
        // the device locale.
        lineChart.setNoDataText(context.getString(R.string.no_data));

        // The marker and the touch listener are both built around this same chart instance.
        IndicatorMarkView markView = new IndicatorMarkView(context, lineChart);
        lineChart.setMarker(markView);
        lineChart.setMarkerViewOnTop(true);
        lineChart.setOnTouchListener(new ChartTouchListener(lineChart));

        // get x axis
        XAxis xAxis = lineChart.getXAxis();
        // set x axis position
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // avoid clipping on axes
        xAxis.setAvoidFirstLastClipping(true);
        // set font size for x axis labels
        xAxis.setTextSize(8);
        // hide x axis grid lines
        xAxis.setDrawGridLines(false);
        // set custom value formatter
        xAxis.setValueFormatter(new AxisValueFormatter(lineChart));

        // get y axis
        YAxis leftAxis = lineChart.getAxisLeft();
        // hide y axis right
        YAxis rightAxis = lineChart.getAxisRight();
        // With the right axis off, the left axis is the only y axis that draws labels and grid
        // lines.
        rightAxis.setEnabled(false);
        // show y axis left and gridlines
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);
    }
}
