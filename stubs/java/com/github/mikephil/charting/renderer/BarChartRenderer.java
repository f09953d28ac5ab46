// Stand-in for MPAndroidChart's BarChartRenderer: draws bar data sets (bars from zero to the
// value, optional shadow columns), value texts, and the highlighted bar in its highlight colour.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;
    protected Paint mShadowPaint;
    private final RectF barRect = new RectF();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setStyle(Paint.Style.FILL);
    }

    protected int visibleCount(IBarDataSet set) {
        return Math.min(set.getEntryCount(), (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX()));
    }

    /** The bar of the entry in pixels, its height scaled by the y phase. */
    protected RectF barRect(IBarDataSet set, BarEntry e, float barWidth) {
        // Stacked entries get one bar of their total y in this stub, unlike MPAndroidChart, which
        // draws each stack segment.
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        float y = e.getY() * mAnimator.getPhaseY();
        float left = trans.getPixelX(e.getX() - barWidth / 2f);
        float right = trans.getPixelX(e.getX() + barWidth / 2f);
        float top = trans.getPixelY(Math.max(y, 0f));
        float bottom = trans.getPixelY(Math.min(y, 0f));
        barRect.set(left, top, right, bottom);
        return barRect;
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null) {
            return;
        }
        float barWidth = barData.getBarWidth();
        for (IBarDataSet set : barData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            int count = visibleCount(set);
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF rect = barRect(set, e, barWidth);
                if (rect.right < mViewPortHandler.contentLeft() || rect.left > mViewPortHandler.contentRight()) {
                    continue;
                }
                if (mChart.isDrawBarShadowEnabled()) {
                    mShadowPaint.setColor(set.getBarShadowColor());
                    c.drawRect(rect.left, mViewPortHandler.contentTop(), rect.right, mViewPortHandler.contentBottom(), mShadowPaint);
                }
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(rect, mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null) {
            return;
        }
        // Nothing limits value texts here, unlike MPAndroidChart, which draws none once the entry
        // count reaches the chart's max visible count times the x scale.
        for (int s = 0; s < barData.getDataSetCount(); s++) {
            IBarDataSet set = barData.getDataSetByIndex(s);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setTextSize(set.getValueTextSize());
            int count = visibleCount(set);
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF rect = barRect(set, e, barData.getBarWidth());
                if (!mViewPortHandler.isInBoundsX(rect.centerX())) {
                    continue;
                }
                mValuePaint.setColor(set.getValueTextColor(i));
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler);
                // Values always go above positive bars and below negative ones here, unlike
                // MPAndroidChart, which honours the chart's draw-value-above-bar setting.
                float y = e.getY() >= 0 ? rect.top - mValuePaint.getTextSize() / 3f : rect.bottom + mValuePaint.getTextSize();
                c.drawText(text, rect.centerX(), y, mValuePaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        if (barData == null || indices == null) {
            return;
        }
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) {
                continue;
            }
            RectF rect = barRect(set, e, barData.getBarWidth());
            high.setDraw(rect.centerX(), rect.top);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            c.drawRect(rect, mHighlightPaint);
        }
    }
}
