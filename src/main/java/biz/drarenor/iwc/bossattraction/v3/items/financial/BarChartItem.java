/*
 * Holds a bar chart row's BarData with its highlighted and expanded flags, all set once in the
 * constructor and read through getters.
 */
package biz.drarenor.iwc.bossattraction.v3.items.financial;

import biz.drarenor.iwc.core.adapter.ItemInfo;

import com.github.mikephil.charting.data.BarData;

public class BarChartItem implements ItemInfo {

    private boolean highlighted;
    private BarData chartData;
    private boolean expanded;

    public BarChartItem(boolean isHighlighted, BarData chartData, boolean isExpanded) {
        this.highlighted = isHighlighted;
        this.chartData = chartData;
        this.expanded = isExpanded;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public BarData getChartData() {
        return chartData;
    }

    /**
     * Every instance reports view type 0, whatever its data or flags.
     */
    @Override
    public int getItemViewType() {
        return 0;
    }
}
