// Stand-in for MPAndroidChart's CombinedData: line data and bar data shown in one chart. Its
// data sets are the line sets followed by the bar sets, and highlights index into that order.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Highlights index the joined list here; MPAndroidChart picks the part by the highlight's data
 * index first.
 */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData lineData;
    private BarData barData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        lineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        barData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    /** The parts that are set, line data first. */
    public List<ChartData<? extends IDataSet<? extends Entry>>> getAllData() {
        List<ChartData<? extends IDataSet<? extends Entry>>> all = new ArrayList<>();
        if (lineData != null) {
            all.add(lineData);
        }
        if (barData != null) {
            all.add(barData);
        }
        return all;
    }

    @Override
    public void notifyDataChanged() {
        if (lineData != null) {
            lineData.notifyDataChanged();
        }
        if (barData != null) {
            barData.notifyDataChanged();
        }
        super.notifyDataChanged();
    }

    @Override
    public List<IDataSet<? extends Entry>> getDataSets() {
        List<IDataSet<? extends Entry>> all = new ArrayList<>();
        for (ChartData<? extends IDataSet<? extends Entry>> data : getAllData()) {
            all.addAll(data.getDataSets());
        }
        return all;
    }

    @Override
    public void addDataSet(IDataSet<? extends Entry> dataSet) {
        throw new UnsupportedOperationException("add data sets to the line or bar data");
    }
}
