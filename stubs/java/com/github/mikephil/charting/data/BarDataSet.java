// Stand-in for MPAndroidChart's BarDataSet: entries drawn as bars.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int highLightColor = Color.BLACK;
    private int highLightAlpha = 120;
    private int barShadowColor = Color.rgb(215, 215, 215);

    /**
     * Unlike MPAndroidChart's constructor, this one computes no stack sizes or stacked entry
     * counts.
     */
    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    @Override
    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    public void setBarShadowColor(int color) {
        barShadowColor = color;
    }

    @Override
    public int getBarShadowColor() {
        return barShadowColor;
    }
}
