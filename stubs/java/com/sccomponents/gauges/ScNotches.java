// Stand-in for the gauge library's ScNotches: short strokes across the gauge path at equal
// steps (count + 1 notches from start to end), coloured by their place on the path. Its draw
// info (a_2) and position enum (b) carry the names the code calls.
package com.sccomponents.gauges;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ScNotches extends com.sccomponents.gauges.a_2 {

    /** Where notches sit against the path. */
    public enum b {
        INSIDE,
        MIDDLE,
        OUTSIDE
    }

    /**
     * One notch as the draw listener gets it: a the notches, c width, d length, e colour,
     * f path direction (degrees), g index, h distance along the path, i gap to the path,
     * k whether to draw it. Sizes are pixels.
     */
    public static class a_2 {
        public ScNotches a;
        public float c;
        public float d;
        public int e;
        public float f;
        public int g;
        public float h;
        public float i;
        public boolean k = true;
    }

    private int count = 0;
    private float length = 0f;
    private b position = b.MIDDLE;

    public ScNotches(Path path) {
        super(path);
        d_3.setStyle(Paint.Style.STROKE);
        d_3.setStrokeWidth(1f);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
    }

    public int getCount() {
        return count;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getLength() {
        return length;
    }

    public void setSize(float size) {
        d_3.setStrokeWidth(size);
    }

    public void setPosition(b position) {
        this.position = position;
    }

    public b getPosition() {
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas, ScGauge.a_2 listener) {
        if (count <= 0 || length <= 0f) {
            return;
        }
        Paint paint = new Paint(d_3);
        for (int index = 0; index <= count; index++) {
            float distance = c_3 * index / count;
            float[] point = b_3.a(distance);
            a_2 info = new a_2();
            info.a = this;
            info.c = d_3.getStrokeWidth();
            info.d = length;
            info.e = getGradientColor(distance);
            info.f = (float) Math.toDegrees(point[3]);
            info.g = index;
            info.h = distance;
            info.i = 0f;
            if (listener != null) {
                listener.a(info);
            }
            if (!info.k) {
                continue;
            }
            float[] inside = insideNormal((float) Math.toRadians(info.f));
            float from;
            float to;
            if (position == b.INSIDE) {
                from = info.i;
                to = info.i + info.d;
            } else if (position == b.OUTSIDE) {
                from = -info.i;
                to = -info.i - info.d;
            } else {
                from = info.i - info.d / 2f;
                to = info.i + info.d / 2f;
            }
            paint.setColor(info.e);
            paint.setStrokeWidth(info.c);
            canvas.drawLine(point[0] + inside[0] * from, point[1] + inside[1] * from,
                    point[0] + inside[0] * to, point[1] + inside[1] * to, paint);
        }
    }
}
