// Stand-in for the gauge library's path measurer (the code reaches it only through the
// features' b_3 field): positions and bounds along a gauge path.
package com.sccomponents.gauges;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

public class ScPathMeasure extends PathMeasure {
    private Path path;

    public ScPathMeasure(Path path) {
        super(path, false);
        this.path = path;
    }

    @Override
    public void setPath(Path path, boolean forceClosed) {
        super.setPath(path, forceClosed);
        this.path = path;
    }

    /**
     * The point at the distance along the path (kept on the path): x, y, the distance used, and
     * the direction of the path there in radians.
     */
    public float[] a(float distance) {
        float length = getLength();
        float d = Math.max(0f, Math.min(length, distance));
        float[] pos = new float[2];
        float[] tan = new float[2];
        if (!getPosTan(d, pos, tan)) {
            return new float[]{0f, 0f, d, 0f};
        }
        return new float[]{pos[0], pos[1], d, (float) Math.atan2(tan[1], tan[0])};
    }

    /** The bounds of the path. */
    public RectF b() {
        RectF bounds = new RectF();
        if (path != null) {
            path.computeBounds(bounds, true);
        }
        return bounds;
    }
}
