// Stand-in for MPAndroidChart's LineDataSet: entries drawn as a line, with circles at the
// points and highlight lines.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float lineWidth = 2.5f;
    private boolean drawCircles = true;
    private List<Integer> circleColors = new ArrayList<>();
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private int circleHoleColor = Color.WHITE;
    private int highLightColor = Color.rgb(255, 187, 115);
    private boolean drawVerticalHighlight = true;
    private boolean drawHorizontalHighlight = true;

    /** Keeps the list itself (entries of any Entry subclass), as the chart reads it later. */
    @SuppressWarnings("unchecked")
    public LineDataSet(List<? extends Entry> values, String label) {
        super((List<Entry>) (List<?>) values, label);
        circleColors.add(Color.rgb(140, 234, 255));
    }

    /** Width in dp, kept between 0.2 and 10. */
    public void setLineWidth(float width) {
        lineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    /** Width in pixels. */
    @Override
    public float getLineWidth() {
        return Utils.convertDpToPixel(lineWidth);
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setCircleColor(int color) {
        circleColors = new ArrayList<>();
        circleColors.add(color);
    }

    @Override
    public int getCircleColor(int index) {
        return circleColors.get(index % circleColors.size());
    }

    /** Radius in dp. */
    public void setCircleRadius(float radius) {
        // This stub takes any radius. MPAndroidChart ignores a radius below 1 dp, logs an error
        // and keeps the old radius.
        circleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return Utils.convertDpToPixel(circleRadius);
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setCircleHoleColor(int color) {
        circleHoleColor = color;
    }

    @Override
    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        drawVerticalHighlight = enabled;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    @Override
    public boolean isVerticalHighlightIndicatorEnabled() {
        return drawVerticalHighlight;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return drawHorizontalHighlight;
    }
}
