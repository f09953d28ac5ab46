// Stand-in for MPAndroidChart's Highlight: which entry of which data set is selected (by its x
// value, or slice index for pies), and where it was drawn.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.components.YAxis;

public class Highlight {
    private float x = Float.NaN;
    private float y = Float.NaN;
    private float xPx;
    private float yPx;
    private int dataSetIndex;
    private YAxis.AxisDependency axis;
    private float drawX;
    private float drawY;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, YAxis.AxisDependency axis) {
        this(x, y, dataSetIndex);
        this.xPx = xPx;
        this.yPx = yPx;
        this.axis = axis;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getXPx() {
        return xPx;
    }

    public float getYPx() {
        return yPx;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public YAxis.AxisDependency getAxis() {
        return axis;
    }

    /** Where the highlight was last drawn, in pixels. */
    public void setDraw(float x, float y) {
        drawX = x;
        drawY = y;
    }

    public float getDrawX() {
        return drawX;
    }

    public float getDrawY() {
        return drawY;
    }

    /** Same data set and same x (and y when both know it). */
    public boolean equalTo(Highlight h) {
        if (h == null) {
            return false;
        }
        // MPAndroidChart's Highlight ignores y here and compares stack and data index instead.
        boolean sameY = Float.isNaN(y) || Float.isNaN(h.y) || y == h.y;
        return dataSetIndex == h.dataSetIndex && x == h.x && sameY;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + x + ", y: " + y + ", dataSetIndex: " + dataSetIndex;
    }
}
