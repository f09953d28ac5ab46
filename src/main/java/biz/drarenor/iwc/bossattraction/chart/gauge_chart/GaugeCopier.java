/*
 * Renders the copier's path into a bitmap one unit of length at a time, giving each step the
 * colour getGradientColor returns for that position. GaugeChart requests this class in place of
 * ScCopier.
 */
package biz.drarenor.iwc.bossattraction.chart.gauge_chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.sccomponents.gauges.ScCopier;

public class GaugeCopier extends ScCopier {
    public GaugeCopier(Path path) {
        super(path);
    }

    @Override
    public Bitmap createColoredBitmap(Paint painter) {
        RectF bounds = b_3.b();
        Bitmap bitmap = Bitmap.createBitmap(
                (int) (bounds.right + d_3.getStrokeWidth()),
                (int) (bounds.bottom + d_3.getStrokeWidth()),
                Bitmap.Config.RGB_565
        );

        Canvas canvas = new Canvas(bitmap);

        // With a BUTT cap, drawPoint draws a square dot; rotating to each position's angle aligns
        // the square with the path.
        painter.setStrokeCap(Paint.Cap.BUTT);
        // Stops half of the painter's stroke width short of c_3.
        float length = c_3 - painter.getStrokeWidth() / 2.0F;
        for (float pos = 0.0F; pos < length; pos += 1.0F) {
            float[] pointer = b_3.a(pos);
            painter.setColor(getGradientColor(pos));
            canvas.save();
            // Math.toDegrees treats pointer[3] as radians; save and restore keep each rotation to
            // a single dot.
            canvas.rotate((float) Math.toDegrees(pointer[3]), pointer[0], pointer[1]);
            canvas.drawPoint(pointer[0], pointer[1], painter);
            canvas.restore();
        }

        return bitmap;
    }

}
