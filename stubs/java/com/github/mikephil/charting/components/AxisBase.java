// Stand-in for MPAndroidChart's AxisBase: an axis range (from the data or fixed by the caller),
// the label values computed in it, and how labels, grid lines and the axis line are drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter axisValueFormatter;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private int labelCount = 6;
    private boolean forceLabels = false;
    protected float granularity = 1f;
    protected boolean granularityEnabled = false;
    protected boolean centerAxisLabels = false;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected boolean customAxisMin = false;
    protected boolean customAxisMax = false;

    /** The computed (or fixed) range of the axis. */
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;

    /** Label values, and their drawing positions when labels are centred between them. */
    public float[] mEntries = new float[0];
    public float[] mCenteredEntries = new float[0];
    public int mEntryCount = 0;
    public int mDecimals = 0;

    public AxisBase() {
        textSize = 10f;
        xOffset = 5f;
        yOffset = 5f;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        axisValueFormatter = formatter;
    }

    /** The caller's formatter, or a number formatter with as many decimals as the label step needs. */
    public IAxisValueFormatter getValueFormatter() {
        if (axisValueFormatter == null || (axisValueFormatter instanceof DefaultAxisValueFormatter
                && ((DefaultAxisValueFormatter) axisValueFormatter).getDecimalDigits() != mDecimals)) {
            axisValueFormatter = new DefaultAxisValueFormatter(mDecimals);
        }
        return axisValueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /** Width in dp. */
    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return Utils.convertDpToPixel(gridLineWidth);
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** Width in dp. */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    /** Width in pixels. */
    public float getAxisLineWidth() {
        return Utils.convertDpToPixel(axisLineWidth);
    }

    /** Count of labels the axis aims at, kept between 2 and 25. */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = false;
    }

    /** With force, exactly count labels are spread evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    /** Draws each label halfway to the next label value instead of at its value. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels && mEntryCount > 0;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    /** Lets the minimum follow the data again. */
    public void resetAxisMinimum() {
        customAxisMin = false;
    }

    public void resetAxisMaximum() {
        customAxisMax = false;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /**
     * Sets the range from the data range (kept where the caller fixed a bound) and computes the
     * label values.
     */
    public void calculate(float dataMin, float dataMax) {
        if (dataMin > dataMax) {
            // no data
            dataMin = 0f;
            dataMax = 0f;
        }
        float min = customAxisMin ? mAxisMinimum : dataMin;
        float max = customAxisMax ? mAxisMaximum : dataMax;
        // MPAndroidChart keeps inverted bounds as they are; this stub moves the bound that follows
        // the data onto the fixed one.
        if (max < min) {
            // a fixed bound beyond the data: keep the fixed one, the other follows it
            if (customAxisMin && !customAxisMax) {
                max = min;
            } else if (!customAxisMin) {
                min = max;
            }
        }
        // A zero range grows by 1 on one side only here. MPAndroidChart moves both bounds by 1,
        // fixed or not.
        if (min == max) {
            if (!customAxisMax) {
                max += 1f;
            } else if (!customAxisMin) {
                min -= 1f;
            }
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
        computeAxisValues();
    }

    /** Computes the label values: a round step (1, 2 or 5 times a power of ten) over the range. */
    protected void computeAxisValues() {
        float range = mAxisRange;
        int count = labelCount;
        if (count <= 0 || range <= 0f || Float.isInfinite(range) || Float.isNaN(range)) {
            mEntries = new float[0];
            mCenteredEntries = new float[0];
            mEntryCount = 0;
            return;
        }
        float interval;
        if (forceLabels) {
            interval = range / (count - 1);
            mEntryCount = count;
            mEntries = new float[count];
            for (int i = 0; i < count; i++) {
                mEntries[i] = mAxisMinimum + i * interval;
            }
        } else {
            interval = niceStep(range / count);
            if (granularityEnabled && interval < granularity) {
                interval = granularity;
            }
            double first = Math.ceil(mAxisMinimum / interval) * interval;
            if (centerAxisLabels) {
                first -= interval;
            }
            double last = Math.floor(mAxisMaximum / interval) * interval;
            int n = 0;
            for (double v = first; v <= last + interval * 1e-3; v += interval) {
                n++;
            }
            mEntryCount = n;
            mEntries = new float[n];
            for (int i = 0; i < n; i++) {
                double v = first + i * (double) interval;
                mEntries[i] = v == 0.0 ? 0f : (float) v;
            }
        }
        mDecimals = interval < 1f ? (int) Math.ceil(-Math.log10(interval)) : 0;
        mCenteredEntries = new float[mEntryCount];
        for (int i = 0; i < mEntryCount; i++) {
            mCenteredEntries[i] = centerAxisLabels ? mEntries[i] + interval / 2f : mEntries[i];
        }
    }

    /**
     * This stub always snaps the step to 1, 2, 5 or 10 times a power of ten. MPAndroidChart rounds
     * the raw step to one significant digit and raises only digits above 5 to 10, so steps such as
     * 3 or 4 occur there.
     */
    private static float niceStep(float raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        double step;
        if (r <= 1.0) {
            step = 1.0;
        } else if (r <= 2.0) {
            step = 2.0;
        } else if (r <= 5.0) {
            step = 5.0;
        } else {
            step = 10.0;
        }
        return (float) (step * magnitude);
    }

    /** The label of the index-th label value, through the value formatter. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntryCount) {
            return "";
        }
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    /** The widest label text. */
    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mEntryCount; i++) {
            String text = getFormattedLabel(i);
            if (text != null && text.length() > longest.length()) {
                longest = text;
            }
        }
        return longest;
    }
}
