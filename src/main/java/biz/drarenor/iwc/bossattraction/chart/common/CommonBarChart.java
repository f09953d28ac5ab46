/*
 * BarChart subclass that can reserve space above the plot for a marker drawn over its data point.
 * setMarkerViewOnTop either adds the marker's measured height as extra top offset and flags a
 * ChartMarkerView as on top, or resets the offset and clears the flag. The marker must be set and
 * measured first for its height to count.
 */
package biz.drarenor.iwc.bossattraction.chart.common;

import android.content.Context;
import android.util.AttributeSet;

import biz.drarenor.iwc.bossattraction.chart.common.marker.ChartMarkerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.Utils;

public class CommonBarChart extends BarChart {
    public CommonBarChart(Context context) {
        super(context);
    }

    public CommonBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 設定 markerView 的位置
     * @param onTop if {@code true} means {@link MarkerView} is on top of data point
     */
    public void setMarkerViewOnTop(boolean onTop) {
        if (onTop && getMarker() != null && getMarker() instanceof MarkerView) {
            // The measured height is in pixels but setExtraTopOffset takes dp. For example, a 90
            // px marker on a density-3 screen adds 30 dp.
            setExtraTopOffset(Utils.convertPixelsToDp(((MarkerView) getMarker()).getMeasuredHeight()));

            if (getMarker() instanceof ChartMarkerView) {
                ((ChartMarkerView) getMarker()).setOnTop(true);
            }
        } else {
            // This branch is also reached when onTop is true but there is no marker or it is not a
            // MarkerView.
            setExtraTopOffset(0);

            if (getMarker() != null && getMarker() instanceof ChartMarkerView) {
                ((ChartMarkerView) getMarker()).setOnTop(false);
            }
        }
    }
}
