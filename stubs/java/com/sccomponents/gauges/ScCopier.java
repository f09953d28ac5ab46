// Stand-in for the gauge library's ScCopier: draws (a part of) the gauge path as a stroke.
// With several colours the stroke is painted through a bitmap coloured point by point along
// the path (createColoredBitmap, which subclasses may replace). Its draw info is named a_2, as
// the code calls it.
package com.sccomponents.gauges;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public class ScCopier extends com.sccomponents.gauges.a_2 {

    /** What the draw listener gets before the stroke is drawn: a is the copier, b whether to draw. */
    public static class a_2 {
        public ScCopier a;
        public boolean b = true;
    }

    public ScCopier(Path path) {
        super(path);
        d_3.setStyle(Paint.Style.STROKE);
        d_3.setStrokeCap(Paint.Cap.ROUND);
        d_3.setStrokeWidth(3f);
        d_3.setColor(Color.BLACK);
    }

    /** A bitmap as big as the path bounds plus the stroke, coloured along the path. */
    public Bitmap createColoredBitmap(Paint painter) {
        RectF bounds = b_3.b();
        float stroke = painter.getStrokeWidth();
        Bitmap bitmap = Bitmap.createBitmap(
                Math.max(1, (int) (bounds.right + stroke)),
                Math.max(1, (int) (bounds.bottom + stroke)),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        painter.setStyle(Paint.Style.FILL);
        for (float pos = 0f; pos < c_3; pos += 1f) {
            float[] point = b_3.a(pos);
            painter.setColor(getGradientColor(pos));
            canvas.drawCircle(point[0], point[1], stroke, painter);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas, ScGauge.a_2 listener) {
        a_2 info = new a_2();
        info.a = this;
        if (listener != null) {
            listener.a(info);
        }
        if (!info.b || endPercentage <= startPercentage) {
            return;
        }
        Path segment = new Path();
        b_3.getSegment(c_3 * startPercentage / 100f, c_3 * endPercentage / 100f, segment, true);
        Paint paint = new Paint(d_3);
        if (colors.length > 1) {
            Bitmap bitmap = createColoredBitmap(new Paint(d_3));
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(colors[0]);
        }
        canvas.drawPath(segment, paint);
    }
}
