// Stand-in for MPAndroidChart's BaseDataSet: the styling every data set shares (label, colours,
// value text, axis side, highlight and visibility flags).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet<T extends Entry> implements IDataSet<T> {
    protected List<Integer> colors = new ArrayList<>();
    protected List<Integer> valueColors = new ArrayList<>();
    private String label = "DataSet";
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    protected boolean highlightEnabled = true;
    protected IValueFormatter valueFormatter;
    protected boolean drawValues = true;
    protected float valueTextSize = 17f;
    protected boolean visible = true;

    public BaseDataSet() {
        colors.add(Color.rgb(140, 234, 255));
        valueColors.add(Color.BLACK);
    }

    public BaseDataSet(String label) {
        this();
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getColor() {
        return colors.get(0);
    }

    /** The colour of the entry at the index; colours repeat when there are fewer than entries. */
    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    /**
     * MPAndroidChart clears the current list in place; this stub swaps in a new one, leaving a
     * list given to setColors untouched.
     */
    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    /** An empty or null list keeps the current colours. */
    public void setColors(List<Integer> colors) {
        // MPAndroidChart stores any list, empty or null included, unlike this stub.
        if (colors != null && !colors.isEmpty()) {
            this.colors = colors;
        }
    }

    public void setColors(int... colors) {
        List<Integer> list = new ArrayList<>();
        for (int color : colors) {
            list.add(color);
        }
        setColors(list);
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Without a formatter of its own, values show with one decimal. */
    @Override
    public IValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = new DefaultValueFormatter(1);
        }
        return valueFormatter;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setValueTextColor(int color) {
        valueColors = new ArrayList<>();
        valueColors.add(color);
    }

    @Override
    public int getValueTextColor(int index) {
        return valueColors.get(index % valueColors.size());
    }

    /** Size in pixels. */
    @Override
    public float getValueTextSize() {
        // MPAndroidChart returns the stored pixels as is, 17 by default; this stub converts 17 dp
        // and divides by 1.7, giving the pixels of 10 dp.
        return Utils.convertDpToPixel(valueTextSize) / 1.7f;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
