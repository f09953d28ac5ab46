// Stand-in for MPAndroidChart's PieChart: slices of the single data set drawn as arcs sized by
// their share of the sum (swept in with the y phase), a hole with a transparent ring and a
// centre text, and the highlighted slice moved out by the set's selection shift.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends PieRadarChartBase<PieData> {
    private final RectF circleBox = new RectF();
    private float[] drawAngles = new float[0];
    private float[] absoluteAngles = new float[0];
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private boolean usePercentValues = false;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 105;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
        setupPaints();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaints();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupPaints();
    }

    private void setupPaints() {
        slicePaint.setStyle(Paint.Style.FILL);
        holePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(Utils.convertDpToPixel(13f));
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    /** Each slice's angle is its share of the sum of absolute values. */
    @Override
    protected void calcMinMax() {
        // Slices here always share the full 360 degrees, whereas MPAndroidChart's PieChart scales
        // them by its settable maximum angle.
        IPieDataSet set = mData.getDataSet();
        int count = set == null ? 0 : set.getEntryCount();
        drawAngles = new float[count];
        absoluteAngles = new float[count];
        float sum = 0f;
        for (int i = 0; i < count; i++) {
            sum += Math.abs(set.getEntryForIndex(i).getY());
        }
        float total = 0f;
        for (int i = 0; i < count; i++) {
            float value = Math.abs(set.getEntryForIndex(i).getY());
            drawAngles[i] = sum == 0f ? 0f : value / sum * 360f;
            total += drawAngles[i];
            absoluteAngles[i] = total;
        }
    }

    @Override
    protected void calculateOffsets() {
        super.calculateOffsets();
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        float shift = set == null ? 0f : set.getSelectionShift();
        MPPointF c = getCenterOffsets();
        float radius = Math.max(0f, Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f - shift);
        circleBox.set(c.x - radius, c.y - radius, c.x + radius, c.y + radius);
    }

    @Override
    protected float getRequiredLegendOffset() {
        return getLegendHeight();
    }

    @Override
    protected float getRequiredBaseOffset() {
        return 0f;
    }

    @Override
    public float getRadius() {
        return circleBox.width() / 2f;
    }

    @Override
    public int getIndexForAngle(float angle) {
        float a = Utils.normalizeAngle(angle - mRotationAngle);
        for (int i = 0; i < absoluteAngles.length; i++) {
            if (absoluteAngles[i] > a) {
                return i;
            }
        }
        return -1;
    }

    /** Middle of the highlighted slice, between the hole and the rim. */
    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        MPPointF c = getCenterOffsets();
        int index = (int) highlight.getX();
        if (index < 0 || index >= drawAngles.length) {
            return new float[]{c.x, c.y};
        }
        float radius = getRadius();
        float inner = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float r = (radius + inner) / 2f;
        double angle = Math.toRadians(mRotationAngle + (absoluteAngles[index] - drawAngles[index] / 2f) * mAnimator.getPhaseY());
        return new float[]{(float) (c.x + r * Math.cos(angle)), (float) (c.y + r * Math.sin(angle))};
    }

    private boolean isHighlighted(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        MPPointF c = getCenterOffsets();
        float phase = mAnimator.getPhaseY();
        float radius = getRadius();
        float angle = mRotationAngle;
        RectF box = new RectF();
        for (int i = 0; i < drawAngles.length; i++) {
            float sweep = drawAngles[i] * phase;
            if (sweep > 0f) {
                box.set(circleBox);
                if (isHighlighted(i) && set.isHighlightEnabled()) {
                    box.inset(-set.getSelectionShift(), -set.getSelectionShift());
                }
                float space = drawAngles.length > 1 ? Math.min(sweep / 2f, (float) Math.toDegrees(set.getSliceSpace() / Math.max(1f, radius))) : 0f;
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(box, angle + space / 2f, sweep - space, true, slicePaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            float transparentRadius = radius * transparentCircleRadiusPercent / 100f;
            float holeRadius = radius * holeRadiusPercent / 100f;
            if (transparentRadius > holeRadius) {
                holePaint.setColor(transparentCircleColor);
                holePaint.setAlpha((int) (transparentCircleAlpha * phase));
                canvas.drawCircle(c.x, c.y, transparentRadius, holePaint);
            }
            holePaint.setColor(holeColor);
            canvas.drawCircle(c.x, c.y, holeRadius, holePaint);
        }
        // Only the values are drawn here. MPAndroidChart's PieChart also draws each entry's label
        // on its slice by default.
        if (set.isDrawValuesEnabled()) {
            drawSliceValues(canvas, set, c, radius, phase);
        }
        if (drawCenterText && centerText != null && centerText.length() > 0) {
            float width = drawHole ? radius * holeRadiusPercent / 100f * 2f : radius * 2f;
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), centerTextPaint,
                    Math.max(1, (int) width)).setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            int save = canvas.save();
            canvas.translate(c.x - width / 2f, c.y - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private void drawSliceValues(Canvas canvas, IPieDataSet set, MPPointF c, float radius, float phase) {
        float sum = mData.getYValueSum();
        float inner = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float r = (radius + inner) / 2f;
        for (int i = 0; i < drawAngles.length; i++) {
            if (drawAngles[i] == 0f) {
                continue;
            }
            PieEntry e = set.getEntryForIndex(i);
            float value = usePercentValues && sum != 0f ? e.getY() / sum * 100f : e.getY();
            // This stub appends " %" itself when percent values are on. MPAndroidChart's renderer
            // leaves the suffix to the value formatter, so a percent formatter here would show the
            // sign twice.
            String text = set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler)
                    + (usePercentValues ? " %" : "");
            double angle = Math.toRadians(mRotationAngle + (absoluteAngles[i] - drawAngles[i] / 2f) * phase);
            valuePaint.setColor(set.getValueTextColor(i));
            canvas.drawText(text, (float) (c.x + r * Math.cos(angle)), (float) (c.y + r * Math.sin(angle)), valuePaint);
        }
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Size in dp. */
    public void setCenterTextSize(float sizeDp) {
        centerTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    /** Alpha 0 to 255 of the ring around the hole. */
    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Outer radius of the ring around the hole, percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    /** Shows slice values as percent of the sum. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }
}
