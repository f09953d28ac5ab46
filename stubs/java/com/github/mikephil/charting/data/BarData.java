// Stand-in for MPAndroidChart's BarData: the bar data sets of a bar chart, the bar width in x
// units and the grouping of bars of several sets side by side.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** Width of one bar in x units (1 is the distance between neighbouring x values). */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Width in x units of one group: the group space plus one bar and bar space per set. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSetCount() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Places the i-th entries of all sets side by side in group i, which starts at
     * fromX + i * groupWidth: half the group space, then per set half a bar space, the bar
     * (its entry's x becomes the bar centre) and another half bar space.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // MPAndroidChart throws when fewer than two sets are held; this stub groups a single set
        // and returns quietly with none.
        IBarDataSet maxSet = getMaxEntryCountSet();
        if (maxSet == null) {
            return;
        }
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        int groups = maxSet.getEntryCount();
        List<IBarDataSet> sets = getDataSets();
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : sets) {
                x += barSpace / 2f + barWidth / 2f;
                if (i < set.getEntryCount()) {
                    BarEntry entry = set.getEntryForIndex(i);
                    if (entry != null) {
                        entry.setX(x);
                    }
                }
                x += barWidth / 2f + barSpace / 2f;
            }
        }
        notifyDataChanged();
    }
}
