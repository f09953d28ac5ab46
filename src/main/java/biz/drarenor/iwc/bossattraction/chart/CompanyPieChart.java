/*
 * Pie chart view over PieData on the MPAndroidChart pie/radar base. It keeps its own settings,
 * with defaults, for the hole, slice labels, center and description text, and slice spacing. The
 * base class's layout and lookup callbacks are answered with constants: no extra legend or base
 * offset, a radius of 0, and index 0 for any angle.
 */
package biz.drarenor.iwc.bossattraction.chart;

import android.content.Context;
import android.graphics.RectF;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.data.PieData;

public class CompanyPieChart extends PieRadarChartBase<PieData> {
    private RectF holeRect = new RectF();

    private boolean drawHole = true;

    private boolean drawSliceText = true;

    private boolean usePercentValues = false;

    private boolean drawCenterText = false;

    private SpannableString centerText = new SpannableString("");

    private SpannableString descriptionText = new SpannableString("");

    private float holeRadiusPercent = 50.f;

    protected float transparentCircleRadius = 55.f;

    private boolean drawEntryLabels = true;

    private float sliceSpace = 1f;

    protected float maxAngle = 360f;

    public CompanyPieChart(Context context) {
        super(context);
    }

    public CompanyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompanyPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getRequiredLegendOffset() {
        return 0;
    }

    @Override
    protected float getRequiredBaseOffset() {
        return 0;
    }

    /**
     * Every angle resolves to index 0, so any angle-based lookup made through this method lands on
     * the first entry whatever the touch position.
     */
    @Override
    public int getIndexForAngle(float angle) {
        return 0;
    }

    @Override
    public float getRadius() {
        return 0;
    }
}
