/*
 * Binds a RatioTrendingChartItem to a line chart row. It labels the unit, hands the item's
 * LineData to the chart, then highlights and animates the newest point. The chart's look and
 * behaviour are configured once by RatioTrendingChartViews when the holder is built, so bind only
 * supplies data.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.ratio.item.RatioTrendingChartItem;
import biz.drarenor.iwc.bossattraction.v3.ratio.view.RatioTrendingChartViews;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

import com.github.mikephil.charting.data.LineData;

public class RatioTrendingChartHolder extends FactoryViewHolder<RatioTrendingChartItem> {

    private RatioTrendingChartViews chartViews;

    public RatioTrendingChartHolder(View itemView) {
        super(itemView);
        chartViews = new RatioTrendingChartViews(itemView);
    }

    @Override
    public void bind(RatioTrendingChartItem item) {
        // The unit label is the localized unit word, a colon, then the item name.
        String unit = (getString(R.string.unit)) + ":" + item.getName();
        chartViews.unitTextView.setText(unit);
        LineData chartData = item.getChartData();
        // Only data set 0 is checked. With no entries the chart is cleared and bind returns early,
        // so no highlight is tried at x = -1.
        if (chartData.getDataSetByIndex(0).getEntryCount() > 0) {
            chartViews.lineChart.setData(chartData);
        } else {
            chartViews.lineChart.clear();
            return;
        }
        // highlight the latest entry
        int lastEntryIndex = chartViews.lineChart.getData().getDataSetByIndex(0).getEntryCount() - 1;
        // The entry count minus one is passed as the x value for data set 0. For example, 12
        // entries highlight x = 11.
        chartViews.lineChart.highlightValue(lastEntryIndex, 0);
        // Animates along x over 2000 milliseconds, after the data and highlight are in place.
        chartViews.lineChart.animateX(2000);
    }
}
