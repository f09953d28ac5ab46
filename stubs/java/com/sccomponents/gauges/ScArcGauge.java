// Stand-in for the gauge library's ScArcGauge: a gauge whose path is a circular arc from a start
// angle over a sweep (canvas degrees, clockwise from 3 o'clock), as large as the view allows.
// The angles may come from the layout as angleStart / angleSweep attributes.
package com.sccomponents.gauges;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class ScArcGauge extends ScGauge {
    private float angleStart = 135f;
    private float angleSweep = 270f;

    public ScArcGauge(Context context) {
        super(context);
    }

    public ScArcGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAngles(attrs);
    }

    public ScArcGauge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAngles(attrs);
    }

    private void readAngles(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("angleStart".equals(name)) {
                angleStart = attrs.getAttributeFloatValue(i, angleStart);
            } else if ("angleSweep".equals(name)) {
                angleSweep = attrs.getAttributeFloatValue(i, angleSweep);
            }
        }
    }

    /** The angle (degrees) at the percentage of the arc. */
    public float a(float percentage) {
        return angleStart + angleSweep * percentage / 100f;
    }

    @Override
    protected void buildPath(Path path, float left, float top, float right, float bottom) {
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        path.addArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), angleStart, angleSweep);
    }
}
