// Stand-in for MPAndroidChart's Chart: the base view of all charts. Holds the data, the
// description, legend and marker, the highlighted values (reported to the value-selected
// listener) and the animator; subclasses compute ranges and offsets and draw the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected Description mDescription;
    protected Legend mLegend;
    protected XAxis mXAxis;
    protected IMarker mMarker;
    protected boolean mDrawMarkers;
    protected String mNoDataText;
    protected Highlight[] mIndicesToHighlight;
    protected Highlight mLastHighlighted;
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mHighLightPerTapEnabled;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected DataRenderer mRenderer;
    protected Paint mInfoPaint;
    protected Paint mDescPaint;
    protected Paint mLegendLabelPaint;
    protected Paint mLegendFormPaint;
    protected float mExtraTopOffset;
    protected float mExtraRightOffset;
    protected float mExtraBottomOffset;
    protected float mExtraLeftOffset;
    protected float mDragDecelerationFrictionCoef;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Creates the parts; subclasses add theirs after calling this. */
    protected void init() {
        Utils.init(getContext());
        setWillNotDraw(false);
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator(animation -> postInvalidate());
        mDescription = new Description();
        mLegend = new Legend();
        mXAxis = new XAxis();
        mDrawMarkers = true;
        mHighLightPerTapEnabled = true;
        mNoDataText = "No chart data available.";
        mDragDecelerationFrictionCoef = 0.9f;

        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendFormPaint.setStyle(Paint.Style.FILL);
    }

    // ---- data

    /** Sets new data; clears the highlight and redraws. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        if (data == null) {
            invalidate();
            return;
        }
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data; the no-data text shows instead. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        invalidate();
    }

    /** Empties the data sets but keeps them. */
    public void clearValues() {
        if (mData != null) {
            mData.clearValues();
        }
        invalidate();
    }

    /** Recomputes ranges after the data changed, then redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            calcMinMax();
        }
        invalidate();
    }

    /** Computes the value ranges of the axes (or angles) from the data. */
    protected abstract void calcMinMax();

    /** Computes the content rectangle inside the offsets. */
    protected abstract void calculateOffsets();

    /** Draws the data (and axes) once ranges and offsets are known. */
    protected abstract void drawChart(Canvas canvas);

    /** The highlight for a touch at the pixel position, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Pixel position where the marker of the highlight goes. */
    protected abstract float[] getMarkerPosition(Highlight highlight);

    // ---- components

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** Extra space around the content, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setExtraLeftOffset(left);
        setExtraTopOffset(top);
        setExtraRightOffset(right);
        setExtraBottomOffset(bottom);
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    /** Kept between 0 (stops at once) and 0.999. */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    // ---- highlighting

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Highlights without telling the listener; null clears. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        mLastHighlighted = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** Highlights the entry at the x value in the data set and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, true);
    }

    /** The same for a whole x value, e.g. an entry index used as x. */
    public void highlightValue(int x, int dataSetIndex) {
        highlightValue((float) x, dataSetIndex, true);
    }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        highlightValue(x, Float.NaN, dataSetIndex, callListener);
    }

    public void highlightValue(float x, float y, int dataSetIndex) {
        highlightValue(x, y, dataSetIndex, true);
    }

    public void highlightValue(float x, float y, int dataSetIndex, boolean callListener) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, callListener);
        } else {
            highlightValue(new Highlight(x, y, dataSetIndex), callListener);
        }
    }

    public void highlightValue(Highlight highlight) {
        highlightValue(highlight, false);
    }

    /**
     * Highlights the entry the highlight points at (none when it points at nothing) and, if
     * asked, tells the listener: onValueSelected with the entry, or onNothingSelected.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
            high = null;
        } else {
            e = mData.getEntryForHighlight(high);
            if (e == null) {
                mIndicesToHighlight = null;
                high = null;
            } else {
                // MPAndroidChart stores the highlight exactly as passed in. This stub stores a
                // copy whose x and y are the found entry's, so a NaN y from highlightValue(x,
                // dataSetIndex) becomes the entry's y for the listener, the marker and the equalTo
                // check in performHighlightTap.
                high = completeHighlight(high, e);
                mIndicesToHighlight = new Highlight[]{high};
            }
        }
        mLastHighlighted = high;
        if (callListener && mSelectionListener != null) {
            if (!valuesToHighlight()) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    /** The highlight pinned to the entry it found (its x and y). */
    protected Highlight completeHighlight(Highlight high, Entry e) {
        return new Highlight(e.getX(), e.getY(), high.getXPx(), high.getYPx(), high.getDataSetIndex(), high.getAxis());
    }

    /** A tap: highlights what is under it, or clears when it hits nothing or the same value again. */
    protected void performHighlightTap(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null || h.equalTo(mLastHighlighted)) {
            highlightValue(null, true);
        } else {
            highlightValue(h, true);
        }
    }

    // ---- animation

    public void animateX(int durationMillis) {
        animateX(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        mAnimator.animateX(durationMillis, Easing.getEasingFunctionFromOption(easing));
        invalidate();
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        mAnimator.animateY(durationMillis, Easing.getEasingFunctionFromOption(easing));
        invalidate();
    }

    public void animateXY(int durationX, int durationY) {
        animateXY(durationX, durationY, Easing.EasingOption.Linear);
    }

    public void animateXY(int durationX, int durationY, Easing.EasingOption easing) {
        mAnimator.animateXY(durationX, durationY, Easing.getEasingFunctionFromOption(easing));
        invalidate();
    }

    // ---- layout and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // MPAndroidChart applies the new size only when both sides are above 0 and below 10000,
        // and then calls notifyDataSetChanged. This stub passes any size straight on and
        // recomputes nothing here; onDraw does that on the next frame.
        mViewPortHandler.setChartDimens(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewPortHandler.getChartWidth() != getWidth() || mViewPortHandler.getChartHeight() != getHeight()) {
            mViewPortHandler.setChartDimens(getWidth(), getHeight());
        }
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        // Unlike MPAndroidChart, which works out ranges and offsets when the data or size changes,
        // this stub runs calcMinMax and calculateOffsets again on every draw before drawing.
        calcMinMax();
        calculateOffsets();
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    protected void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText() == null
                || mDescription.getText().isEmpty()) {
            return;
        }
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTypeface(mDescription.getTypeface());
        float x = mViewPortHandler.contentRight() - mDescription.getXOffset();
        float y = mViewPortHandler.contentBottom() - mDescription.getYOffset();
        canvas.drawText(mDescription.getText(), x, y, mDescPaint);
    }

    /** The colour and label pairs the legend shows: one per labelled data set, per slice for pies. */
    protected List<Object[]> getLegendEntries() {
        List<Object[]> entries = new ArrayList<>();
        if (mData == null) {
            return entries;
        }
        if (mData instanceof PieData) {
            IDataSet<?> set = ((PieData) mData).getDataSet();
            if (set != null) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    String label = ((com.github.mikephil.charting.data.PieEntry) set.getEntryForIndex(i)).getLabel();
                    if (label != null && !label.isEmpty()) {
                        entries.add(new Object[]{set.getColor(i), label});
                    }
                }
            }
            return entries;
        }
        for (IDataSet<?> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                entries.add(new Object[]{set.getColor(), set.getLabel()});
            }
        }
        return entries;
    }

    /** Height the legend takes under the chart, zero when it shows nothing. */
    protected float getLegendHeight() {
        if (mLegend == null || !mLegend.isEnabled() || getLegendEntries().isEmpty()) {
            return 0f;
        }
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        float line = Math.max(mLegend.getFormSize(), Utils.calcTextHeight(mLegendLabelPaint, "Ag"));
        return line + mLegend.getYOffset() * 2f;
    }

    /**
     * This stub draws the legend as a single unwrapped row of filled squares along the bottom
     * left, and it ignores the legend's position, orientation and form shape. MPAndroidChart's
     * legend renderer honours those settings and can wrap entries.
     */
    protected void drawLegend(Canvas canvas) {
        if (mLegend == null || !mLegend.isEnabled()) {
            return;
        }
        List<Object[]> entries = getLegendEntries();
        if (entries.isEmpty()) {
            return;
        }
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        mLegendLabelPaint.setTypeface(mLegend.getTypeface());
        float form = mLegend.getFormSize();
        float textHeight = Utils.calcTextHeight(mLegendLabelPaint, "Ag");
        float lineHeight = Math.max(form, textHeight);
        float x = mLegend.getXOffset();
        float centerY = getHeight() - mLegend.getYOffset() - lineHeight / 2f;
        for (Object[] entry : entries) {
            String label = (String) entry[1];
            mLegendFormPaint.setColor((Integer) entry[0]);
            canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mLegendFormPaint);
            x += form + mLegend.getFormToTextSpace();
            canvas.drawText(label, x, centerY + textHeight / 2f, mLegendLabelPaint);
            x += Utils.calcTextWidth(mLegendLabelPaint, label) + mLegend.getXEntrySpace();
        }
    }

    /** Refreshes the marker with each highlighted entry and draws it at the entry. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            IDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(highlight);
            if (set == null || e == null) {
                continue;
            }
            int entryIndex = set.getEntryIndex(e);
            if (entryIndex > set.getEntryCount() * mAnimator.getPhaseX()) {
                continue;
            }
            float[] pos = getMarkerPosition(highlight);
            if (!mViewPortHandler.isInBoundsX(pos[0]) || !mViewPortHandler.isInBoundsY(pos[1])) {
                continue;
            }
            mMarker.refreshContent(e, highlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }
}
