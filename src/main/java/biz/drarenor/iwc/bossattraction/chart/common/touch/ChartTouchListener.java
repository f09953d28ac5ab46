/*
 * Touch listener that lets a chart keep small finger movements and lets its scrolling parents take
 * larger ones. Down records the position, each move measures the step since the previous event in
 * dp and toggles parent interception, and up releases it. Every handler returns false, so the
 * chart's own touch handling still receives each event.
 */
package biz.drarenor.iwc.bossattraction.chart.common.touch;

import android.view.MotionEvent;
import android.view.View;

import biz.drarenor.iwc.core.util.ViewUtils;

import com.github.mikephil.charting.charts.Chart;

public class ChartTouchListener implements View.OnTouchListener {
    protected Chart chart;

    /**
     * Limits in dp apply to the distance between two consecutive move events, not to the whole
     * gesture.
     */
    protected float maxDeltaX = 45f;
    protected float maxDeltaY = 15f;

    protected float lastX = 0f;
    protected float lastY = 0f;

    public ChartTouchListener(Chart chart) {
        this.chart = chart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(v, event);
            case MotionEvent.ACTION_MOVE:
                return onTouchMove(v, event);
            case MotionEvent.ACTION_UP:
                return onTouchUp(v, event);
        }
        return false;
    }

    protected boolean onTouchDown(View v, MotionEvent event) {
        // Seeds the reference point so the first move is measured from the press.
        lastY = event.getY();
        lastX = event.getX();
        return false;
    }

    // Keeps the parent from intercepting small moves so the chart can handle them.
    protected boolean onTouchMove(View v, MotionEvent event) {
        float deltaX = lastX - event.getX();
        float deltaY = lastY - event.getY();
        lastX = event.getX();
        lastY = event.getY();
        // For example, a step of 20 dp sideways and 5 dp down is under both limits and blocks the
        // parent; a 50 dp sideways step lets the parent intercept.
        if (Math.abs(ViewUtils.pxToDp(chart.getContext(), deltaX)) < maxDeltaX && Math.abs(ViewUtils.pxToDp(chart.getContext(), deltaY)) < maxDeltaY) {
            setDisallowIntercept(true);
        } else {
            setDisallowIntercept(false);
        }
        return false;
    }

    protected void setDisallowIntercept(boolean disallowIntercept) {
        chart.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    protected boolean onTouchUp(View v, MotionEvent event) {
        // Clears the request so the next gesture starts with the parent allowed to intercept.
        chart.requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
