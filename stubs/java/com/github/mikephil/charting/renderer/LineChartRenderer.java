// Stand-in for MPAndroidChart's LineChartRenderer: draws line data sets (lines and point
// circles) into a bitmap layer that is then put on the chart, value texts, and the highlight
// lines through the highlighted point.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;
    protected Bitmap mDrawBitmap;
    protected Canvas mBitmapCanvas;
    private final Path linePath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        if (lineData == null || width <= 0 || height <= 0) {
            return;
        }
        if (mDrawBitmap == null || mDrawBitmap.getWidth() != width || mDrawBitmap.getHeight() != height) {
            releaseBitmap();
            mDrawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mDrawBitmap);
        }
        mDrawBitmap.eraseColor(Color.TRANSPARENT);
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(mBitmapCanvas, set);
            }
        }
        c.drawBitmap(mDrawBitmap, 0, 0, null);
    }

    /** The count of entries shown at the current x phase. */
    protected int visibleCount(ILineDataSet set) {
        return Math.min(set.getEntryCount(), (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX()));
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        int count = visibleCount(set);
        float phaseY = mAnimator.getPhaseY();
        // Sets are always straight segments without fill here, unlike MPAndroidChart, which
        // honours stepped and cubic modes, fill and dashes.
        linePath.reset();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = trans.getPixelX(e.getX());
            float y = trans.getPixelY(e.getY() * phaseY);
            if (i == 0) {
                linePath.moveTo(x, y);
            } else {
                linePath.lineTo(x, y);
            }
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setColor(set.getColor());
        c.drawPath(linePath, mRenderPaint);

        // Circles go into the bitmap layer here; MPAndroidChart draws them straight on the chart
        // canvas after the layer.
        if (set.isDrawCirclesEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            float radius = set.getCircleRadius();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = trans.getPixelX(e.getX());
                float y = trans.getPixelY(e.getY() * phaseY);
                mRenderPaint.setColor(set.getCircleColor(i));
                c.drawCircle(x, y, radius, mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    // The hole is half the circle radius here; MPAndroidChart uses the set's hole
                    // radius.
                    c.drawCircle(x, y, radius / 2f, mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (int s = 0; s < lineData.getDataSetCount(); s++) {
            ILineDataSet set = lineData.getDataSetByIndex(s);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mValuePaint.setTextSize(set.getValueTextSize());
            int count = visibleCount(set);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = trans.getPixelX(e.getX());
                float y = trans.getPixelY(e.getY() * mAnimator.getPhaseY());
                if (!mViewPortHandler.isInBoundsX(x)) {
                    continue;
                }
                mValuePaint.setColor(set.getValueTextColor(i));
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler);
                // The offset stays 1.75 circle radii even with circles off, unlike MPAndroidChart,
                // which halves it then.
                c.drawText(text, x, y - set.getCircleRadius() * 1.75f, mValuePaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        if (lineData == null || indices == null) {
            return;
        }
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float x = trans.getPixelX(e.getX());
            float y = trans.getPixelY(e.getY() * mAnimator.getPhaseY());
            high.setDraw(x, y);
            // Highlight lines keep the 2-pixel width from DataRenderer, unlike MPAndroidChart,
            // which uses the set's highlight line width and dash effect.
            mHighlightPaint.setColor(set.getHighLightColor());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
            }
        }
    }

    /** Frees the bitmap layer; the next draw makes a new one. */
    public void releaseBitmap() {
        if (mBitmapCanvas != null) {
            mBitmapCanvas.setBitmap(null);
            mBitmapCanvas = null;
        }
        if (mDrawBitmap != null) {
            mDrawBitmap.recycle();
            mDrawBitmap = null;
        }
    }
}
