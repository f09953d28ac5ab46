// Stand-in for MPAndroidChart's PieRadarChartBase: round charts drawn around the centre of the
// content. Lays out the content inside the base and legend offsets that subclasses give, maps
// touch points to angles (a tap highlights the slice whose angle it hits, a drag rotates the
// chart when rotation is on) and keeps the rotation angle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected float mRotationAngle = 270f;
    protected boolean mRotateEnabled = true;
    protected float mMinOffset = 0f;

    private boolean touchMoved;
    private float downX;
    private float downY;
    private float startAngle;
    private float startRotation;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Index of the entry at the angle (canvas degrees, clockwise from 3 o'clock), or -1. */
    public abstract int getIndexForAngle(float angle);

    /** Radius of the round chart in pixels. */
    public abstract float getRadius();

    /** Space the legend needs, in pixels. */
    protected abstract float getRequiredLegendOffset();

    /** Space kept around the round chart, in pixels. */
    protected abstract float getRequiredBaseOffset();

    @Override
    protected void calcMinMax() {
        // the data keeps its own value ranges; round charts have no axes to compute
    }

    @Override
    protected void calculateOffsets() {
        float base = getRequiredBaseOffset() + Utils.convertDpToPixel(mMinOffset);
        // The legend space always goes below the content here; MPAndroidChart puts it on the side
        // given by the legend's orientation and alignment.
        float legend = mLegend != null && mLegend.isEnabled() ? getRequiredLegendOffset() : 0f;
        mViewPortHandler.restrainViewPort(
                mExtraLeftOffset + base,
                mExtraTopOffset + base,
                mExtraRightOffset + base,
                mExtraBottomOffset + base + legend);
    }

    /** Draws with the data renderer, if the chart has one. */
    @Override
    protected void drawChart(Canvas canvas) {
        if (mRenderer == null) {
            return;
        }
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        mRenderer.drawValues(canvas);
    }

    public MPPointF getCenterOffsets() {
        return mViewPortHandler.getContentCenter();
    }

    /** Angle of the point seen from the centre, canvas degrees (0 at 3 o'clock, clockwise). */
    public float getAngleForPoint(float x, float y) {
        MPPointF c = getCenterOffsets();
        double angle = Math.toDegrees(Math.atan2(y - c.y, x - c.x));
        return Utils.normalizeAngle((float) angle);
    }

    public float distanceToCenter(float x, float y) {
        MPPointF c = getCenterOffsets();
        return (float) Math.hypot(x - c.x, y - c.y);
    }

    /** Start angle of the first entry, canvas degrees. */
    public void setRotationAngle(float angle) {
        mRotationAngle = Utils.normalizeAngle(angle);
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    /** The entry under the touch: inside the radius, at the touched angle. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || distanceToCenter(x, y) > getRadius()) {
            return null;
        }
        int index = getIndexForAngle(getAngleForPoint(x, y));
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(0);
        if (set == null || index < 0 || index >= set.getEntryCount()) {
            return null;
        }
        return new Highlight(index, set.getEntryForIndex(index).getY(), 0);
    }

    /** Round charts address entries by index: the highlight keeps its x (the index). */
    @Override
    protected Highlight completeHighlight(Highlight high, Entry e) {
        return new Highlight(high.getX(), e.getY(), high.getDataSetIndex());
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        // The marker always sits at the content centre in this stub. In MPAndroidChart it follows
        // the highlighted value.
        MPPointF c = getCenterOffsets();
        return new float[]{c.x, c.y};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !isEnabled()) {
            return false;
        }
        // The touch is handled here without MPAndroidChart's touch listener. Rotation stops when
        // the finger lifts, with none of its drag deceleration.
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMoved = false;
                downX = event.getX();
                downY = event.getY();
                startAngle = getAngleForPoint(downX, downY);
                startRotation = mRotationAngle;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchMoved && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    touchMoved = true;
                }
                if (touchMoved && mRotateEnabled) {
                    setRotationAngle(startRotation + getAngleForPoint(event.getX(), event.getY()) - startAngle);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!touchMoved) {
                    if (mHighLightPerTapEnabled) {
                        performHighlightTap(event.getX(), event.getY());
                    }
                    performClick();
                }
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
