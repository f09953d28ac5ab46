/*
 * LineChart subclass that can reserve top space for a marker drawn above its data point.
 * setMarkerViewOnTop uses the marker's measured height as extra top offset and sets the on-top
 * flag on a ChartMarkerView, or else drops the offset to zero and clears that flag. Unlike the bar
 * and combined versions, it accepts any View marker.
 */
package biz.drarenor.iwc.bossattraction.chart.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import biz.drarenor.iwc.bossattraction.chart.common.marker.ChartMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.Utils;

public class CommonLineChart extends LineChart {
    public CommonLineChart(Context context) {
        super(context);
    }

    public CommonLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 設定 markerView 的位置
     * @param onTop if {@code true} means {@link View} is on top of data point
     */
    public void setMarkerViewOnTop(boolean onTop) {
        if (onTop && getMarker() != null && getMarker() instanceof View) {
            // A marker that has not been measured yet reports 0, so no space is added. Otherwise,
            // for example, 120 px at density 3 becomes 40 dp.
            setExtraTopOffset(Utils.convertPixelsToDp(((View) getMarker()).getMeasuredHeight()));

            if (getMarker() instanceof ChartMarkerView) {
                ((ChartMarkerView) getMarker()).setOnTop(true);
            }
        } else {
            // Used for onTop false, and also for onTop true when the marker is absent or not a
            // View.
            setExtraTopOffset(0);

            if (getMarker() != null && getMarker() instanceof ChartMarkerView) {
                ((ChartMarkerView) getMarker()).setOnTop(false);
            }
        }
    }
}
