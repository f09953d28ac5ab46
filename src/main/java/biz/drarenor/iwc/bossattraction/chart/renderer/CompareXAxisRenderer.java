/*
 * X-axis renderer for CompareRadarChart that stores per-label colours and turns a finger lift on
 * the chart into a selected axis index. It hit-tests through findPointIndex against the points and
 * touch radius that PointXAxisRenderer holds. Limit lines are never drawn.
 */
package biz.drarenor.iwc.bossattraction.chart.renderer;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import biz.drarenor.iwc.bossattraction.chart.CompareRadarChart;
import biz.drarenor.iwc.bossattraction.chart.support.OnIndexSelectedListener;

import java.util.List;

public class CompareXAxisRenderer extends PointXAxisRenderer {
    private CompareRadarChart chart;
    private List<Integer> xAxisColors;

    public CompareXAxisRenderer(CompareRadarChart chart) {
        this.chart = chart;
    }

    public void setXAxisColors(List<Integer> xAxisColors) {
        this.xAxisColors = xAxisColors;
    }

    /**
     * Replaces any touch listener on the chart.
     */
    public void setIndexSelectedListener(final OnIndexSelectedListener listener) {
        chart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_UP is handled. Every other action returns false, which leaves it to
                // the chart's own onTouchEvent.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // check if index near point
                    int index = findPointIndex(event.getX(0), event.getY(0));

                    // findPointIndex returns the point count on a miss, so only a real hit passes.
                    // For example, with 5 points a miss gives 5, the listener is not called and
                    // false is returned.
                    if (index < getPointCount()) {
                        listener.onIndexSelected(index);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Left empty so that no limit lines are drawn for this axis.
     */
    @Override
    public void renderLimitLines(Canvas c) {

    }
}
