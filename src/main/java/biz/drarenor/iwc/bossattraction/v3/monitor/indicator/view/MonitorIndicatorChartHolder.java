/*
 * Looks up the gauge, pointer image and three text views of one indicator chart layout, then
 * places the pointer and hands it to the gauge. The constructor fills every field before
 * initPointer runs, because that step reads both gaugeView and pointer.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.gauge_chart.GaugeChart;
import biz.drarenor.iwc.core.util.ViewUtils;

public class MonitorIndicatorChartHolder {
    public GaugeChart gaugeView;
    public ImageView pointer;
    public TextView noTargetTextView;
    public TextView actualValueTextView;
    public TextView unitTextView;

    public MonitorIndicatorChartHolder(View rootView) {
        gaugeView = (GaugeChart) rootView.findViewById(R.id.monitorIndicatorChart_gaugeView);
        pointer = (ImageView) rootView.findViewById(R.id.monitorIndicatorChart_pointer);
        noTargetTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorChart_noTargetTextView);
        actualValueTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorChart_actualValueTextView);
        unitTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorChart_unitTextView);

        initPointer();
    }

    /**
     * Sets the pointer's pivot, the point it rotates and scales around, to the
     * ViewUtils.projectName values for 10 and 8. It then shifts the pointer right from its current
     * x by the value for 25; the shift is relative, so running this twice would move it twice.
     */
    private void initPointer() {
        pointer.setPivotX(ViewUtils.projectName(gaugeView.getContext(), 10.0F));
        pointer.setPivotY(ViewUtils.projectName(gaugeView.getContext(), 8.0F));
        pointer.setX(pointer.getX() + ViewUtils.projectName(gaugeView.getContext(), 25.0F));
        gaugeView.setPointer(pointer);
    }
}
