// Stand-in for MPAndroidChart's CombinedChartRenderer: draws the bar and line parts of a
// combined chart in the chart's draw order. Highlights index the line sets first, then the bar
// sets; each part gets its own indices.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends DataRenderer {
    protected CombinedChart mChart;
    protected List<DataRenderer> mRenderers = new ArrayList<>();
    protected LineChartRenderer mLineRenderer;
    protected BarChartRenderer mBarRenderer;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mLineRenderer = new LineChartRenderer(chart, animator, viewPortHandler);
        mBarRenderer = new BarChartRenderer(chart, animator, viewPortHandler);
        createRenderers();
    }

    /** Orders the part renderers as the chart's draw order says. */
    public void createRenderers() {
        mRenderers.clear();
        // Only bar and line parts get a renderer in this stub, unlike MPAndroidChart, which also
        // renders bubble, candle and scatter parts.
        for (CombinedChart.DrawOrder order : mChart.getDrawOrder()) {
            if (order == CombinedChart.DrawOrder.BAR) {
                mRenderers.add(mBarRenderer);
            } else if (order == CombinedChart.DrawOrder.LINE) {
                mRenderers.add(mLineRenderer);
            }
        }
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawData(c);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawValues(c);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        if (indices == null) {
            return;
        }
        int lineSets = mChart.getLineData() == null ? 0 : mChart.getLineData().getDataSetCount();
        List<Highlight> lineHighs = new ArrayList<>();
        List<Highlight> barHighs = new ArrayList<>();
        // MPAndroidChart instead picks each part's highlights by the highlight's data index (or -1
        // for all) and keeps its data set index.
        for (Highlight h : indices) {
            if (h.getDataSetIndex() < lineSets) {
                lineHighs.add(h);
            } else {
                barHighs.add(new Highlight(h.getX(), h.getY(), h.getDataSetIndex() - lineSets));
            }
        }
        for (DataRenderer renderer : mRenderers) {
            if (renderer == mLineRenderer) {
                renderer.drawHighlighted(c, lineHighs.toArray(new Highlight[0]));
            } else if (renderer == mBarRenderer) {
                renderer.drawHighlighted(c, barHighs.toArray(new Highlight[0]));
            }
        }
    }

    public void releaseBitmap() {
        mLineRenderer.releaseBitmap();
    }
}
