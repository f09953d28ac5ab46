/*
 * Finds the comparison bar chart in a row view and configures it once at construction: zoom along
 * X only, a bottom X axis with a fixed range and its own formatter, a zero-based left axis, a
 * marker and a touch listener.
 */
package biz.drarenor.iwc.bossattraction.v3.binding2;

import android.content.Context;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.CommonBarChart;
import biz.drarenor.iwc.bossattraction.chart.common.formatter.ChartAxisValueFormatter;
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartTouchListener;
import biz.drarenor.iwc.bossattraction.v3.marker.ComparePeriodsMarkView;

import com.github.mikephil.charting.components.XAxis;

public class CompareChartHolder {
	public CommonBarChart barChart;

	public CompareChartHolder(View itemView) {
		barChart = itemView.findViewById(R.id.comparePeriodsChart_barChart);
		setupChart(itemView.getContext(), barChart);
	}

	private void setupChart(Context context, CommonBarChart barChart) {
		barChart.getDescription().setEnabled(false);
		barChart.setScaleYEnabled(false);
		barChart.setPinchZoom(false);
		barChart.setDrawBarShadow(false);

		XAxis xAxis = barChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		// The range 0 to 12 with granularity 1 and twelve labels gives one slot per unit, and
		// centered labels sit between ticks, under each slot rather than on its edge.
		xAxis.setGranularity(1f);
		xAxis.setCenterAxisLabels(true);
		xAxis.setAxisMinimum(0f);
		xAxis.setAxisMaximum(12f);
		xAxis.setLabelCount(12, false);
		xAxis.setValueFormatter(new ChartAxisValueFormatter(barChart));

		barChart.getAxisRight().setEnabled(false);
		barChart.getAxisLeft().setAxisMinimum(0f);
		barChart.getAxisLeft().setDrawGridLines(true);
		// A space top of 30 leaves 30 percent of the axis range free above the tallest bar.
		barChart.getAxisLeft().setSpaceTop(30f);

		barChart.setMarker(new ComparePeriodsMarkView(context, barChart));
		barChart.setMarkerViewOnTop(true);//true為將markview顯示在bar的上方，false為將markview顯示在bar的下方
		barChart.setOnTouchListener(new ChartTouchListener(barChart));
	}
}
