// Stand-in for MPAndroidChart's RadarData: the data sets of a radar chart (one entry per axis
// of the web).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class RadarData extends ChartData<IDataSet<Entry>> {

    public RadarData() {
        super();
    }

    public RadarData(List<IDataSet<Entry>> dataSets) {
        super(dataSets);
    }
}
