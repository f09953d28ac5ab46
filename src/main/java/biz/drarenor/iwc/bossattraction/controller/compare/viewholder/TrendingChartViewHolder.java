/*
 * Configures a CommonLineChart once per holder with scaling off, a marker drawn on top, an x axis
 * at the bottom, and a left y axis using the adaptive float format. Each bind swaps in the item's
 * prebuilt LineData. Binding then highlights the last point so its marker shows, and replays a
 * two-second horizontal animation. When the holder is recycled, the renderer's bitmap is released
 * before the base class does its own recycling.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.TrendingMarkerView;
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart;
import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter;
import biz.drarenor.iwc.bossattraction.controller.compare.data.TrendingChartItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.util.DisplayFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.renderer.LineChartRenderer;

public class TrendingChartViewHolder extends BaseViewHolder<TrendingChartItem> {

    private CommonLineChart chartView;

    public TrendingChartViewHolder(View itemView) {
        super(itemView);

        setupChart(itemView);
    }

    @Override
    public void bindData(TrendingChartItem item) {
        chartView.setData(item.getLineData());
        // Reads the entry count of data set 0, the only set TrendingChartItem builds, to find the
        // last x index, so 12 periods give 11.
        int maxIndex = ((LineData) chartView.getData()).getDataSetByIndex(0).getEntryCount() - 1;
        // This works because the item enables highlighting on its LineData. The marker then shows
        // at the latest point.
        chartView.highlightValue(maxIndex, 0);
        // The duration is in milliseconds, so the line draws over two seconds each time a row is
        // bound.
        chartView.animateX(2000);
    }

    private void setupChart(View view) {
        chartView = (CommonLineChart) view.findViewById(R.id.compareTrending_lineChart);
        chartView.getDescription().setEnabled(false);
        // disable auto adaptive min/max
        chartView.setAutoScaleMinMaxEnabled(false);
        // set the extra offset between onPlotData and content rect
        chartView.setExtraOffsets(10, 10, 10, 10);
        // scaling is disabled on both axes
        chartView.setScaleXEnabled(false);
        chartView.setScaleYEnabled(false);
        chartView.getLegend().setEnabled(false);

        // setup marker
        TrendingMarkerView markerView = new TrendingMarkerView(getContext());
        chartView.setMarker(markerView);
        chartView.setMarkerViewOnTop(true);

        // setup xAxis visual
        XAxis xAxis = chartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(3);
        xAxis.setValueFormatter(new AxisValueFormatter(chartView));

        // setup yAxis visual
        YAxis yLeft = chartView.getAxisLeft();
        YAxis yRight = chartView.getAxisRight();
        // Only the left axis carries labels and grid lines.
        yRight.setEnabled(false);
        yLeft.setDrawGridLines(true);
        yLeft.setDrawLabels(true);
        yLeft.setAxisLineWidth(1);
        yLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return DisplayFormat.formatAdaptiveFloat(value);
            }
        });
    }

    /**
     * Releases the line renderer's bitmap when the row is recycled. The cast requires the chart's
     * renderer to be a LineChartRenderer.
     */
    @Override
    protected void onRecycled() {
        ((LineChartRenderer) chartView.getRenderer()).releaseBitmap();
        super.onRecycled();
    }
}
