/*
 * Arc gauge view that only passes the three-argument constructor through to ScArcGauge and adds no
 * behaviour of its own.
 */
package biz.drarenor.iwc.bossattraction.chart.fan_chart;

import android.content.Context;
import android.util.AttributeSet;

import com.sccomponents.gauges.ScArcGauge;

public class FanProgressChart extends ScArcGauge {
    public FanProgressChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
