// Stand-in for MPAndroidChart's BarLineChartBase: charts with an x axis and a left and right y
// axis. Computes axis ranges from the data, lays out the content inside the label space, draws
// grid, axes and data, and handles touches: tap and drag highlight the nearest entry, pinch
// zooms (per axis as enabled), and a drag pans a zoomed chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_DRAG = 1;
    private static final int TOUCH_ZOOM = 2;
    private static final int TOUCH_POST_ZOOM = 3;

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;

    protected boolean mAutoScaleMinMaxEnabled = false;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDragEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected float mMinOffset = 15f;

    private int touchMode = TOUCH_NONE;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float startSpanX;
    private float startSpanY;
    private float startSpan;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    }

    // ---- ranges and layout

    /** Extra x range on each side, e.g. half a bar; zero for lines. */
    protected float getXRangeSpace() {
        return 0f;
    }

    @Override
    protected void calcMinMax() {
        float space = getXRangeSpace();
        mXAxis.calculate(mData.getXMin() - space, mData.getXMax() + space);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    @Override
    protected void calculateOffsets() {
        float left = mAxisRendererLeft.getRequiredWidth();
        float right = mAxisRendererRight.getRequiredWidth();
        float top = 0f;
        float bottom = getLegendHeight();
        float xLabels = mXAxisRenderer.getRequiredHeight();
        XAxis.XAxisPosition position = mXAxis.getPosition();
        if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
            bottom += xLabels;
        }
        if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
            top += xLabels;
        }
        float minOffset = Utils.convertDpToPixel(mMinOffset);
        mViewPortHandler.restrainViewPort(
                mExtraLeftOffset + Math.max(minOffset, left),
                mExtraTopOffset + Math.max(minOffset, top),
                mExtraRightOffset + Math.max(minOffset, right),
                mExtraBottomOffset + Math.max(minOffset, bottom));
        prepareValuePxMatrix();
    }

    protected void prepareValuePxMatrix() {
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);

        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            if (valuesToHighlight()) {
                mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
            }
        }
        canvas.restoreToCount(save);

        if (mRenderer != null) {
            mRenderer.drawValues(canvas);
        }
        mXAxisRenderer.renderLimitLines(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
    }

    // ---- axes

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    // ---- settings

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        // The flag is only stored here: the y axes always span all the data, while MPAndroidChart,
        // with this on, works out the y range again on each draw from the entries in the visible x
        // range.
        mAutoScaleMinMaxEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /** With pinch zoom both axes zoom by the same factor. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /** Zoom factors relative to the current zoom, around the pixel point. */
    protected void zoom(float scaleX, float scaleY, float x, float y) {
        mViewPortHandler.zoom(scaleX, scaleY, x, y);
        invalidate();
    }

    // ---- highlighting

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet set = mData.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isHighlightEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            Entry e = set.getEntryForXValue(trans.getValueX(x), Float.NaN, DataSet.Rounding.CLOSEST);
            if (e == null) {
                continue;
            }
            float px = trans.getPixelX(e.getX());
            float py = trans.getPixelY(e.getY());
            float dx = Math.abs(px - x);
            float dy = Math.abs(py - y);
            if (best == null || dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                best = new Highlight(e.getX(), e.getY(), px, py, i, set.getAxisDependency());
                bestDx = dx;
                bestDy = dy;
            }
        }
        return best;
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected float[] getMarkerPosition(Highlight high) {
        IDataSet set = mData.getDataSetByIndex(high.getDataSetIndex());
        YAxis.AxisDependency axis = set == null ? YAxis.AxisDependency.LEFT : set.getAxisDependency();
        Transformer trans = getTransformer(axis);
        return new float[]{trans.getPixelX(high.getX()), trans.getPixelY(high.getY() * mAnimator.getPhaseY())};
    }

    // ---- touch

    private static float spacing(MotionEvent event, boolean horizontal) {
        return horizontal ? Math.abs(event.getX(0) - event.getX(1)) : Math.abs(event.getY(0) - event.getY(1));
    }

    /**
     * Touches are handled here in the chart itself, with no double-tap zoom, while MPAndroidChart
     * passes them to a separate touch listener that also zooms in on a double tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !isEnabled()) {
            return false;
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_NONE;
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Without pinch zoom, each enabled axis here follows the finger spread along it,
                // so one pinch can zoom x and y by different factors, while MPAndroidChart zooms
                // just one axis then, the one along which the fingers were further apart at the
                // start, or the only enabled one.
                if (event.getPointerCount() >= 2 && (mScaleXEnabled || mScaleYEnabled)) {
                    touchMode = TOUCH_ZOOM;
                    startSpanX = Math.max(1f, spacing(event, true));
                    startSpanY = Math.max(1f, spacing(event, false));
                    startSpan = Math.max(1f, (float) Math.hypot(startSpanX, startSpanY));
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_ZOOM && event.getPointerCount() >= 2) {
                    float spanX = Math.max(1f, spacing(event, true));
                    float spanY = Math.max(1f, spacing(event, false));
                    float span = Math.max(1f, (float) Math.hypot(spanX, spanY));
                    float factorX;
                    float factorY;
                    if (mPinchZoomEnabled) {
                        factorX = mScaleXEnabled ? span / startSpan : 1f;
                        factorY = mScaleYEnabled ? span / startSpan : 1f;
                    } else {
                        factorX = mScaleXEnabled ? spanX / startSpanX : 1f;
                        factorY = mScaleYEnabled ? spanY / startSpanY : 1f;
                    }
                    float midX = (event.getX(0) + event.getX(1)) / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f;
                    zoom(factorX, factorY, midX, midY);
                    startSpanX = spanX;
                    startSpanY = spanY;
                    startSpan = span;
                } else if (touchMode == TOUCH_NONE || touchMode == TOUCH_DRAG) {
                    if (touchMode == TOUCH_NONE && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                        touchMode = TOUCH_DRAG;
                    }
                    if (touchMode == TOUCH_DRAG) {
                        if (!mViewPortHandler.isFullyZoomedOut() && mDragEnabled) {
                            mViewPortHandler.translate(event.getX() - lastX, event.getY() - lastY);
                            invalidate();
                        } else if (mHighlightPerDragEnabled) {
                            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                            if (h != null && !h.equalTo(mLastHighlighted)) {
                                highlightValue(h, true);
                            }
                        }
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (touchMode == TOUCH_ZOOM) {
                    touchMode = TOUCH_POST_ZOOM;
                }
                break;
            // A drag stops here as soon as the finger lifts, while MPAndroidChart by default lets
            // a fling keep panning a zoomed chart and slows it down over the following frames.
            case MotionEvent.ACTION_UP:
                if (touchMode == TOUCH_NONE) {
                    if (mHighLightPerTapEnabled) {
                        performHighlightTap(event.getX(), event.getY());
                    }
                    performClick();
                }
                touchMode = TOUCH_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
