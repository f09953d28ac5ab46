/*
 * Shows a BarChartItem in a bar chart. The constructor finds the chart and configures it once:
 * axes, legend, marker and touch handling. bindInfo then loads the item's data, sets the label
 * count and marker mode, and highlights the last bar. The marker made during setup is kept in a
 * field so that each bind can change it.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.adapter;

import android.content.Context;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.CommonBarChart;
import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter;
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartTouchListener;
import biz.drarenor.iwc.bossattraction.v3.marker2.OverviewMarkerView;
import biz.drarenor.iwc.bossattraction.v3.items.financial.BarChartItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class SubjectChartViewHolder extends BaseViewHolder<BarChartItem> {

    private CommonBarChart barChart;
    /**
     * Created in setupChart, which the constructor calls before any bind can use it.
     */
    private OverviewMarkerView chartMarker;

    public SubjectChartViewHolder(View itemView) {
        super(itemView);
        barChart = (CommonBarChart) itemView.findViewById(R.id.subjectDetailChart_barChart);
        setupChart(getContext(), barChart);
    }

    private void setupChart(Context context, CommonBarChart chart) {
        chart.getDescription().setEnabled(false);
        // Horizontal zoom only; the y range is never zoomed.
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setNoDataText(context.getString(R.string.no_data));

        // Configure x-axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new AxisValueFormatter(chart));

        // Configure y-axis
        YAxis leftAxis = chart.getAxisRight();
        leftAxis.setEnabled(false);
        leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawGridLines(true);

        chart.getLegend().setEnabled(false);

        chartMarker = new OverviewMarkerView(getContext(), chart, true);
        chart.setMarker(chartMarker);
        chart.setMarkerViewOnTop(true);

        chart.setOnTouchListener(new ChartTouchListener(chart));
    }

    @Override
    public void bindInfo(BarChartItem item) {
        chartMarker.setHasPoint(item.isExpanded());

        // Highlighted items get 12 x-axis labels; all others get 4.
        if (item.isHighlighted()) {
            barChart.getXAxis().setLabelCount(12);
        } else {
            barChart.getXAxis().setLabelCount(4);
        }

        barChart.setData(item.getChartData());

        // Highlight the last entry by default
        barChart.highlightValue(barChart.getBarData().getDataSetByIndex(0).getEntryCount() - 1, 0);
        barChart.invalidate();
    }
}
