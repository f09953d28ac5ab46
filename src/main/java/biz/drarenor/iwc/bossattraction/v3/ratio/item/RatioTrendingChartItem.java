/*
 * Pairs an indicator name with the LineData to plot for it. getItemClass ties the pair to
 * RatioTrendingChartHolder, which reads both fields on each bind.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.item;

import biz.drarenor.iwc.bossattraction.v3.ratio.holder.RatioTrendingChartHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

import com.github.mikephil.charting.data.LineData;

public class RatioTrendingChartItem implements ItemInfo {
    private String name;
    /**
     * The holder reads data set 0 of this LineData without a guard, so that set must exist even
     * when it has no entries.
     */
    private LineData chartData;

    public RatioTrendingChartItem(String name, LineData chartData) {
        this.name = name;
        this.chartData = chartData;
    }


    public String getName() {
        return name;
    }

    public LineData getChartData() {
        return chartData;
    }


    @Override
    public Class<?> getItemClass() {
        return RatioTrendingChartHolder.class;
    }
}
