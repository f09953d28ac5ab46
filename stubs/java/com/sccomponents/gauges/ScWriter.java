// Stand-in for the gauge library's ScWriter: text tokens written along the gauge path, one per
// equal part of the path at its middle. Its draw info (c) and position enum (d) carry the names
// the code calls.
package com.sccomponents.gauges;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class ScWriter extends com.sccomponents.gauges.a_2 {

    /** Where texts sit against the path. */
    public enum d {
        INSIDE,
        MIDDLE,
        OUTSIDE
    }

    /**
     * One token as the draw listener gets it: a the writer (its painter draws the text), b the
     * text, c index, d path direction (degrees), e distance along the path, i whether to draw
     * it, j extra shift in pixels.
     */
    public static class c {
        public ScWriter a;
        public String b;
        public int c;
        public float d;
        public float e;
        public boolean i = true;
        public PointF j = new PointF();
    }

    private String[] tokens;
    private d position = d.OUTSIDE;

    public ScWriter(Path path) {
        super(path);
        d_3.setStyle(Paint.Style.FILL);
        d_3.setTextAlign(Paint.Align.CENTER);
        d_3.setTextSize(16f);
    }

    public void setTokens(String... tokens) {
        this.tokens = tokens;
    }

    public String[] getTokens() {
        return tokens;
    }

    public void setPosition(d position) {
        this.position = position;
    }

    public d getPosition() {
        return position;
    }

    public void setTextSize(float size) {
        d_3.setTextSize(size);
    }

    @Override
    protected void onDraw(Canvas canvas, ScGauge.a_2 listener) {
        if (tokens == null || tokens.length == 0) {
            return;
        }
        int count = tokens.length;
        for (int index = 0; index < count; index++) {
            float distance = c_3 * (index + 0.5f) / count;
            c info = new c();
            info.a = this;
            info.b = tokens[index];
            info.c = index;
            info.d = (float) Math.toDegrees(b_3.a(distance)[3]);
            info.e = distance;
            // the painter keeps the colour of this writer unless the listener changes it
            d_3.setColor(getGradientColor(distance));
            if (listener != null) {
                listener.a(info);
            }
            if (!info.i || info.b == null) {
                continue;
            }
            float[] point = b_3.a(info.e);
            float[] inside = insideNormal(point[3]);
            float textSize = d_3.getTextSize();
            float gap;
            if (position == d.INSIDE) {
                gap = textSize;
            } else if (position == d.OUTSIDE) {
                gap = -textSize;
            } else {
                gap = 0f;
            }
            float x = point[0] + inside[0] * gap + info.j.x;
            float y = point[1] + inside[1] * gap + info.j.y + textSize / 3f;
            canvas.drawText(info.b, x, y, d_3);
        }
    }
}
