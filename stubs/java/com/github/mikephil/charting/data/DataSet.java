// Stand-in for MPAndroidChart's DataSet: a list of entries sorted by x, with its value range
// and lookups by index and by x value.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {

    /** Which entry a lookup by x picks when no entry sits exactly at that x. */
    public enum Rounding {
        UP,
        DOWN,
        CLOSEST,
    }

    protected List<T> values;
    protected float yMax = -Float.MAX_VALUE;
    protected float yMin = Float.MAX_VALUE;
    protected float xMax = -Float.MAX_VALUE;
    protected float xMin = Float.MAX_VALUE;

    public DataSet(List<T> values, String label) {
        super(label);
        this.values = values == null ? new ArrayList<T>() : values;
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        yMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        for (T e : values) {
            if (e == null) {
                continue;
            }
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
        }
    }

    public List<T> getValues() {
        return values;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        return getEntryForXValue(xValue, closestToY, Rounding.CLOSEST);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        int index = getEntryIndex(xValue, closestToY, rounding);
        return index < 0 ? null : values.get(index);
    }

    /**
     * Binary search over the x-sorted entries; -1 when the set is empty or no entry lies on the
     * asked side.
     */
    @Override
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        if (values.isEmpty()) {
            return -1;
        }
        int low = 0;
        int high = values.size() - 1;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (values.get(mid).getX() < xValue) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        // low is now the first entry with x >= xValue (or the last entry)
        int closest = low;
        float atLow = values.get(low).getX();
        if (low > 0) {
            float below = values.get(low - 1).getX();
            boolean lowIsAbove = atLow > xValue;
            if (rounding == Rounding.DOWN && lowIsAbove) {
                closest = low - 1;
            } else if (rounding == Rounding.CLOSEST && Math.abs(xValue - below) < Math.abs(atLow - xValue) && lowIsAbove) {
                closest = low - 1;
            }
        }
        float closestX = values.get(closest).getX();
        // When no entry lies on the asked side, this stub gives -1; MPAndroidChart's DataSet
        // returns the nearest entry instead.
        if (rounding == Rounding.UP && closestX < xValue) {
            return -1;
        }
        if (rounding == Rounding.DOWN && closestX > xValue) {
            return -1;
        }
        // go to the first entry with that x, then pick the one nearest to the y hint
        while (closest > 0 && values.get(closest - 1).getX() == closestX) {
            closest--;
        }
        if (!Float.isNaN(closestToY)) {
            int best = closest;
            for (int i = closest; i < values.size() && values.get(i).getX() == closestX; i++) {
                if (Math.abs(values.get(i).getY() - closestToY) < Math.abs(values.get(best).getY() - closestToY)) {
                    best = i;
                }
            }
            closest = best;
        }
        return closest;
    }

    @Override
    public int getEntryIndex(T e) {
        return values.indexOf(e);
    }

    @Override
    public void clear() {
        values.clear();
        calcMinMax();
    }

    @Override
    public String toString() {
        return "DataSet, label: " + getLabel() + ", entries: " + values.size();
    }
}
