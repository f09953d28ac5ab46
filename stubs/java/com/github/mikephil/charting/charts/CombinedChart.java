// Stand-in for MPAndroidChart's CombinedChart: a bar/line chart drawing bar data and line data
// together, in a settable order.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;

/**
 * Unlike MPAndroidChart's CombinedChart, which also serves scatter, candle and bubble data, this
 * stub provides only bar and line data.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider, BarDataProvider {

    /** The kinds of data a combined chart can draw; the first in the order is drawn at the back. */
    public enum DrawOrder {
        BAR,
        BUBBLE,
        LINE,
        CANDLE,
        SCATTER
    }

    private boolean mDrawBarShadow = false;
    private DrawOrder[] mDrawOrder;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order == null || order.length == 0) {
            return;
        }
        mDrawOrder = order;
        ((CombinedChartRenderer) mRenderer).createRenderers();
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    @Override
    protected float getXRangeSpace() {
        BarData barData = getBarData();
        return barData == null ? 0f : barData.getBarWidth() / 2f;
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }
}
