/*
 * Radar chart view over RadarData. It hands touch selection and per-label axis colouring to the
 * CompareXAxisRenderer held in renderer. Web line widths, colours, alpha and the selected index
 * are kept as fields with defaults. The base class's layout callbacks all return fixed zeros.
 */
package biz.drarenor.iwc.bossattraction.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import biz.drarenor.iwc.bossattraction.chart.renderer.CompareXAxisRenderer;
import biz.drarenor.iwc.bossattraction.chart.support.OnIndexSelectedListener;

import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.data.RadarData;

import java.util.List;

public class CompareRadarChart extends PieRadarChartBase<RadarData> {
    private float lineWidth = 2.5f;

    private float highlightWidth = 1.5f;

    private int webColor = Color.rgb(122, 122, 122);

    private int webColorInner = Color.rgb(122, 122, 122);

    private int webAlpha = 150;

    private boolean drawWeb = true;

    private int selectedIndex = 0;

    protected CompareXAxisRenderer renderer;

    public CompareRadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This overloads View.setOnTouchListener by parameter type; it does not override it. renderer
     * must already be assigned, or the call throws NullPointerException.
     */
    public void setOnTouchListener(OnIndexSelectedListener listener) {
        renderer.setIndexSelectedListener(listener);
    }

    /**
     * The list reference is stored by the renderer as given, one colour per axis label, so later
     * changes to the list show up there.
     */
    public void setXAxisColor(List<Integer> colors) {
        renderer.setXAxisColors(colors);
    }

    @Override
    public int getIndexForAngle(float angle) {
        return 0;
    }

    @Override
    public float getRadius() {
        return 0;
    }

    @Override
    protected float getRequiredBaseOffset() {
        return 0;
    }

    @Override
    protected float getRequiredLegendOffset() {
        return 0;
    }
}
