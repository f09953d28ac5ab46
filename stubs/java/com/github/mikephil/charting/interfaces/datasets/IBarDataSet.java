// Stand-in for MPAndroidChart's IBarDataSet: bar styling read by the bar renderer.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    int getHighLightColor();

    int getHighLightAlpha();

    int getBarShadowColor();
}
