// Stand-in for MPAndroidChart's MarkerView: a layout inflated from a resource and drawn by the
// chart next to the highlighted value, refreshed with the highlighted entry first.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout implements IMarker {
    private MPPointF offset = new MPPointF();
    private final MPPointF offsetForDrawing = new MPPointF();
    private WeakReference<Chart> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        setupLayoutResource(layoutResource);
    }

    private void setupLayoutResource(int layoutResource) {
        LayoutInflater.from(getContext()).inflate(layoutResource, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    private void measureAndLayout() {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setOffset(MPPointF offset) {
        this.offset = offset == null ? new MPPointF() : offset;
    }

    public void setOffset(float offsetX, float offsetY) {
        offset.x = offsetX;
        offset.y = offsetY;
    }

    @Override
    public MPPointF getOffset() {
        return offset;
    }

    public void setChartView(Chart chart) {
        chartView = new WeakReference<>(chart);
    }

    public Chart getChartView() {
        return chartView == null ? null : chartView.get();
    }

    /** Shifts the offset so the marker neither leaves the chart on the left/top nor on the right/bottom. */
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF base = getOffset();
        offsetForDrawing.x = base.x;
        offsetForDrawing.y = base.y;
        Chart chart = getChartView();
        float width = getWidth();
        float height = getHeight();
        if (posX + offsetForDrawing.x < 0) {
            offsetForDrawing.x = -posX;
        } else if (chart != null && posX + width + offsetForDrawing.x > chart.getWidth()) {
            offsetForDrawing.x = chart.getWidth() - posX - width;
        }
        if (posY + offsetForDrawing.y < 0) {
            offsetForDrawing.y = -posY;
        } else if (chart != null && posY + height + offsetForDrawing.y > chart.getHeight()) {
            offsetForDrawing.y = chart.getHeight() - posY - height;
        }
        return offsetForDrawing;
    }

    /** Measures and lays out the content again, after subclasses changed its texts. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF drawOffset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + drawOffset.x, posY + drawOffset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
