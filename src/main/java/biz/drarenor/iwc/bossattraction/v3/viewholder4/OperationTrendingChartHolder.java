/*
 * Finds a trend screen's bar chart and line chart with their title labels, and gives each chart a
 * fixed style as soon as it is found. Both charts get a hidden description, horizontal-only zoom,
 * a no-data message, a marker view, a touch listener, and a bottom X axis with no grid and a
 * custom label formatter. Both also get a left Y axis starting at zero with the right axis turned
 * off. They differ in the marker type, in the legend, which is shown only on the line chart, and
 * in the line chart's currency-formatted left axis labels.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.CommonBarChart;
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart;
import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter;
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartTouchListener;
import biz.drarenor.iwc.bossattraction.v3.marker2.AccumulateMarkerView;
import biz.drarenor.iwc.bossattraction.v3.marker2.OverviewMarkerView;
import biz.drarenor.iwc.core.util.DisplayFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class OperationTrendingChartHolder {

    public TextView combinedChartTitle;
    public TextView lineChartTitle;
    public CommonBarChart barChart;
    public CommonLineChart lineChart;

    public OperationTrendingChartHolder(View view) {
        combinedChartTitle = (TextView) view.findViewById(R.id.internalOperationTrendingChart_combinedChartTitleTextView);
        lineChartTitle = (TextView) view.findViewById(R.id.internalOperationTrendingChart_lineChartTitleTextView);

        barChart = (CommonBarChart) view.findViewById(R.id.internalOperationTrendingChart_barChart);
        // Styling runs right after each lookup, so a missing chart id gives a null chart that
        // fails inside the style method.
        styleBarChart(view.getContext(), barChart);
        lineChart = (CommonLineChart) view.findViewById(R.id.internalOperationTrendingChart_lineChart);
        styleLineChart(view.getContext(), lineChart);
    }

    /**
     * Applies the bar chart style, using the context for the no-data string and the marker.
     */
    private void styleBarChart(Context context, CommonBarChart chart) {
        chart.getDescription().setEnabled(false);

        // Zoom works only along X, so pinching stretches the time axis while the value scale stays
        // fixed.
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);

        chart.setNoDataText(context.getString(R.string.no_data));

        // The overview marker gets the chart itself, and the chart's own touch listener is set
        // right after it.
        OverviewMarkerView mv = new OverviewMarkerView(context, chart);
        chart.setMarker(mv);
        chart.setMarkerViewOnTop(true);
        chart.setOnTouchListener(new ChartTouchListener(chart));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Keeps the first and last X labels from being cut off at the chart edges, which matters
        // with the small 8f text.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new AxisValueFormatter(chart));

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setEnabled(true);
        // A fixed zero floor means the bars start at the baseline. Negative values would fall
        // below the visible range.
        yAxis.setAxisMinimum(0);
        yAxis.setDrawLabels(true);
        yAxis.setDrawGridLines(true);

        Legend legend = chart.getLegend();
        // The bar chart has no legend, unlike the line chart below, which has one at form size 16.
        legend.setEnabled(false);

        YAxis rightYAxis = chart.getAxisRight();
        rightYAxis.setEnabled(false);
    }

    /**
     * Applies the line chart style. It is the same as the bar chart style, except that it adds a
     * legend, uses the accumulate marker and formats the left axis values as currency.
     */
    private void styleLineChart(Context context, CommonLineChart chart) {
        chart.getDescription().setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setFormSize(16);

        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);

        chart.setNoDataText(context.getString(R.string.no_data));

        AccumulateMarkerView mv = new AccumulateMarkerView(context, chart);
        chart.setMarker(mv);
        chart.setMarkerViewOnTop(true);
        chart.setOnTouchListener(new ChartTouchListener(chart));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new AxisValueFormatter(chart));

        YAxis leftAxis = chart.getAxisLeft();

        YAxis rightAxis = chart.getAxisRight();
        // The right axis is turned off, so only the left axis shows labels, using the currency
        // formatter set below.
        rightAxis.setEnabled(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);

        leftAxis.setAxisMinimum(0);
        // Each left-axis tick is passed through DisplayFormat.formatCurrencyFloat. The labels
        // therefore follow that shared currency format, not the chart library's default number
        // format.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return DisplayFormat.formatCurrencyFloat(value);
            }
        });
    }
}
