/*
 * Base x-axis renderer that hit-tests a touch position against stored points, using a square of
 * half-width touchRadius around each one. points must be set before either helper is called.
 */
package biz.drarenor.iwc.bossattraction.chart.renderer;

import android.graphics.PointF;

import com.github.mikephil.charting.renderer.XAxisRenderer;

import java.util.List;

public class PointXAxisRenderer extends XAxisRenderer {

    protected List<PointF> points;
    protected int touchRadius;

    protected int getPointCount() {
        return points.size();
    }

    protected int findPointIndex(float x, float y) {
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            // The bounds are strict. For example, with radius 20 a point at (100,100) accepts x
            // and y strictly between 80 and 120. The first match in list order wins.
            if (point.x + touchRadius > x && point.x - touchRadius < x &&
                    point.y + touchRadius > y && point.y - touchRadius < y) {
                return i;
            }
        }

        // A miss returns one past the last index, which callers compare against getPointCount.
        return points.size();
    }

    protected PointXAxisRenderer() {
        // Passes null for the base class's view port handler, axis and transformer.
        super(null, null, null);
    }
}
