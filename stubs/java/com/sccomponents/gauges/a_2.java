// Stand-in for the gauge library's feature base, which the code names only by its shrunk name
// a_2: one drawing along the gauge path (stroke copy, notches, texts or pointer) with its
// painter, its colours and how the colours spread along the path (a_3: SOLID bands or a
// GRADIENT). Fields b_3 (path measurer), c_3 (path length) and d_3 (painter) keep the names the
// code calls.
package com.sccomponents.gauges;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public abstract class a_2 {

    /** How several colours spread along the path. */
    public enum a_3 {
        SOLID,
        GRADIENT
    }

    protected Path path;
    protected ScPathMeasure b_3;
    protected float c_3;
    protected Paint d_3;
    protected int[] colors = new int[]{Color.BLACK};
    protected a_3 colorsMode = a_3.GRADIENT;
    protected boolean visible = true;
    protected float startPercentage = 0f;
    protected float endPercentage = 100f;

    public a_2(Path path) {
        this.path = path;
        b_3 = new ScPathMeasure(path);
        d_3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        refresh();
    }

    /** Measures the path again after the gauge rebuilt it. */
    public void refresh() {
        b_3 = new ScPathMeasure(path);
        c_3 = b_3.getLength();
    }

    public Paint getPainter() {
        return d_3;
    }

    /** One colour or more; null or none keeps the current ones. */
    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
    }

    public int[] getColors() {
        return colors;
    }

    public void setColorsMode(a_3 mode) {
        colorsMode = mode;
    }

    public a_3 getColorsMode() {
        return colorsMode;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** The part of the path drawn, in percent of its length. */
    public void setLimits(float startPercentage, float endPercentage) {
        this.startPercentage = Math.max(0f, Math.min(100f, startPercentage));
        this.endPercentage = Math.max(this.startPercentage, Math.min(100f, endPercentage));
    }

    /**
     * The colour at the distance along the path: with SOLID the path is cut in as many equal
     * bands as there are colours; with GRADIENT neighbouring colours blend.
     */
    public int getGradientColor(float distance) {
        if (colors.length == 1 || c_3 <= 0f) {
            return colors[0];
        }
        float fraction = Math.max(0f, Math.min(1f, distance / c_3));
        if (colorsMode == a_3.SOLID) {
            int index = Math.min(colors.length - 1, (int) (fraction * colors.length));
            return colors[index];
        }
        float pos = fraction * (colors.length - 1);
        int index = Math.min(colors.length - 2, (int) pos);
        float t = pos - index;
        int from = colors[index];
        int to = colors[index + 1];
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    /** Draws the feature if it is visible and the path is not empty. */
    void draw(Canvas canvas, ScGauge.a_2 listener) {
        refresh();
        if (!visible || c_3 <= 0f) {
            return;
        }
        onDraw(canvas, listener);
    }

    /** Draws along the path; the listener may change each drawn item first. */
    protected abstract void onDraw(Canvas canvas, ScGauge.a_2 listener);

    /** Unit normal pointing to the left of the path direction (inside for a clockwise arc). */
    protected static float[] insideNormal(float angleRadians) {
        return new float[]{(float) -Math.sin(angleRadians), (float) Math.cos(angleRadians)};
    }
}
