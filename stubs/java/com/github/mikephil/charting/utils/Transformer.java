// Stand-in for MPAndroidChart's Transformer: maps chart values to pixels and back for one axis
// pair (the x axis and one y axis), through the view port's content rectangle, zoom and pan.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected ViewPortHandler viewPortHandler;

    private float xMin = 0f;
    private float xRange = 1f;
    private float yMin = 0f;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** Sets the value window shown in the content rectangle when fully zoomed out. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
    }

    public float getPixelX(float x) {
        ViewPortHandler h = viewPortHandler;
        return h.contentLeft() + h.getTransX() + (x - xMin) / xRange * h.contentWidth() * h.getScaleX();
    }

    public float getPixelY(float y) {
        ViewPortHandler h = viewPortHandler;
        // The y axis is never inverted here; MPAndroidChart's Transformer flips it when the axis
        // is set inverted.
        float fromTop = (1f - (y - yMin) / yRange) * h.contentHeight() * h.getScaleY();
        return h.contentTop() + h.getTransY() + fromTop;
    }

    /** Converts value pairs (x, y, x, y, ...) to pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = getPixelX(pts[i]);
            pts[i + 1] = getPixelY(pts[i + 1]);
        }
    }

    public float getValueX(float pixelX) {
        ViewPortHandler h = viewPortHandler;
        float width = h.contentWidth() * h.getScaleX();
        if (width == 0f) {
            return xMin;
        }
        return xMin + (pixelX - h.contentLeft() - h.getTransX()) / width * xRange;
    }

    public float getValueY(float pixelY) {
        ViewPortHandler h = viewPortHandler;
        float height = h.contentHeight() * h.getScaleY();
        if (height == 0f) {
            return yMin;
        }
        float fromTop = pixelY - h.contentTop() - h.getTransY();
        return yMin + (1f - fromTop / height) * yRange;
    }

    /** The values under the touch point. */
    public MPPointF getValuesByTouchPoint(float x, float y) {
        return MPPointF.getInstance(getValueX(x), getValueY(y));
    }
}
