// Stand-in for the gauge library's ScPointer: a round pointer drawn on the path at a value
// (percent of the path). Its draw info carries the name b the code calls.
package com.sccomponents.gauges;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class ScPointer extends com.sccomponents.gauges.a_2 {

    /**
     * The pointer as the draw listener gets it: a the pointer, b radius, c colour, d position,
     * e path direction (degrees), f whether to draw it.
     */
    public static class b {
        public ScPointer a;
        public float b;
        public int c;
        public PointF d = new PointF();
        public float e;
        public boolean f = true;
    }

    private float radius = 0f;
    private float percentage = 0f;

    public ScPointer(Path path) {
        super(path);
        d_3.setStyle(Paint.Style.FILL);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    /** Where the pointer sits, percent of the path. */
    public void setPosition(float percentage) {
        this.percentage = Math.max(0f, Math.min(100f, percentage));
    }

    public float getPosition() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas, ScGauge.a_2 listener) {
        float distance = c_3 * percentage / 100f;
        float[] point = b_3.a(distance);
        b info = new b();
        info.a = this;
        info.b = radius;
        info.c = getGradientColor(distance);
        info.d.set(point[0], point[1]);
        info.e = (float) Math.toDegrees(point[3]);
        if (listener != null) {
            listener.a(info);
        }
        if (!info.f || info.b <= 0f) {
            return;
        }
        Paint paint = new Paint(d_3);
        paint.setColor(info.c);
        canvas.drawCircle(info.d.x, info.d.y, info.b, paint);
    }
}
