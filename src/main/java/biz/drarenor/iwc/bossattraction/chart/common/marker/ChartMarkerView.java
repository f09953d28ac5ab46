/*
 * Marker view centred horizontally over the highlighted point; when onTop is set, it is drawn
 * against the top edge of the canvas instead of at the point's height.
 */
package biz.drarenor.iwc.bossattraction.chart.common.marker;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;

public class ChartMarkerView extends MarkerView {
    private boolean onTop;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public MPPointF getOffset() {
        MPPointF offset = super.getOffset();
        // Integer division truncates, so a marker 101 pixels wide gets an x offset of -50.
        offset.x = -getMeasuredWidth() / 2;
        return offset;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

        int saveId = canvas.save();

        // With onTop both posY and the offset's y are ignored, so the marker's top always sits at
        // y 0.
        float y = onTop ? 0 : posY + offset.y;
        // translate to the correct position and draw
        canvas.translate(posX + offset.x, y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }
}
