// Stand-in for MPAndroidChart's ChartData: the data sets of one chart, their joint value range
// (overall and per y axis side) and settings applied to all sets at once.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
    protected float yMax = -Float.MAX_VALUE;
    protected float yMin = Float.MAX_VALUE;
    protected float xMax = -Float.MAX_VALUE;
    protected float xMin = Float.MAX_VALUE;
    protected float leftAxisMax = -Float.MAX_VALUE;
    protected float leftAxisMin = Float.MAX_VALUE;
    protected float rightAxisMax = -Float.MAX_VALUE;
    protected float rightAxisMin = Float.MAX_VALUE;

    protected List<T> dataSets;

    public ChartData() {
        dataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
        notifyDataChanged();
    }

    /** Recomputes the value ranges after entries or sets changed. */
    public void notifyDataChanged() {
        calcMinMax();
    }

    protected void calcMinMax() {
        yMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        leftAxisMax = -Float.MAX_VALUE;
        leftAxisMin = Float.MAX_VALUE;
        rightAxisMax = -Float.MAX_VALUE;
        rightAxisMin = Float.MAX_VALUE;
        for (T set : getDataSets()) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            yMax = Math.max(yMax, set.getYMax());
            yMin = Math.min(yMin, set.getYMin());
            xMax = Math.max(xMax, set.getXMax());
            xMin = Math.min(xMin, set.getXMin());
            if (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                rightAxisMax = Math.max(rightAxisMax, set.getYMax());
                rightAxisMin = Math.min(rightAxisMin, set.getYMin());
            } else {
                leftAxisMax = Math.max(leftAxisMax, set.getYMax());
                leftAxisMin = Math.min(leftAxisMin, set.getYMin());
            }
        }
        // an axis side without sets takes the range of the other side
        if (leftAxisMax == -Float.MAX_VALUE) {
            leftAxisMax = rightAxisMax;
            leftAxisMin = rightAxisMin;
        }
        if (rightAxisMax == -Float.MAX_VALUE) {
            rightAxisMax = leftAxisMax;
            rightAxisMin = leftAxisMin;
        }
    }

    public int getDataSetCount() {
        return getDataSets().size();
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? rightAxisMin : leftAxisMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? rightAxisMax : leftAxisMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public T getDataSetByIndex(int index) {
        List<T> sets = getDataSets();
        if (index < 0 || index >= sets.size()) {
            return null;
        }
        return sets.get(index);
    }

    public void addDataSet(T dataSet) {
        if (dataSet == null) {
            return;
        }
        dataSets.add(dataSet);
        notifyDataChanged();
    }

    public boolean removeDataSet(T dataSet) {
        boolean removed = dataSets.remove(dataSet);
        if (removed) {
            notifyDataChanged();
        }
        return removed;
    }

    /** The entry a highlight points at: in its data set, the entry closest to its x (and y). */
    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null) {
            return null;
        }
        return set.getEntryForXValue(highlight.getX(), highlight.getY());
    }

    /** The number of entries over all sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : getDataSets()) {
            count += set.getEntryCount();
        }
        return count;
    }

    public T getMaxEntryCountSet() {
        T max = null;
        for (T set : getDataSets()) {
            if (max == null || set.getEntryCount() > max.getEntryCount()) {
                max = set;
            }
        }
        return max;
    }

    public void setValueTextColor(int color) {
        for (T set : getDataSets()) {
            set.setValueTextColor(color);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T set : getDataSets()) {
            set.setDrawValues(enabled);
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : getDataSets()) {
            set.setHighlightEnabled(enabled);
        }
    }

    /** True when every set can be highlighted. */
    public boolean isHighlightEnabled() {
        for (T set : getDataSets()) {
            if (!set.isHighlightEnabled()) {
                return false;
            }
        }
        return true;
    }

    /** Empties every set but keeps the sets. */
    public void clearValues() {
        // MPAndroidChart's clearValues removes the data sets from the list itself, leaving
        // getDataSetCount at zero; this stub only empties each set, so the count stays the same.
        for (T set : getDataSets()) {
            set.clear();
        }
        notifyDataChanged();
    }
}
