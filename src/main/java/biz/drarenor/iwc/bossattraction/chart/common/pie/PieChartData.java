/*
 * PieData subclass that adds a highlighted flag, which it only stores and returns, without
 * changing how the data is built or drawn.
 */
package biz.drarenor.iwc.bossattraction.chart.common.pie;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChartData extends PieData {
    private boolean highlighted;

    public PieChartData() {
        super();
    }

    public PieChartData(IPieDataSet dataSet) {
        super(dataSet);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
