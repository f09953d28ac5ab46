/*
 * Draws one bar-chart row: each bind asks the model for fresh chart data, sets the bar width and
 * groups the two data sets by month, then hands the data to the chart in the bound layout and
 * redraws it.
 */
package biz.drarenor.iwc.bossattraction.v3.holder3;

import android.view.View;

import biz.drarenor.iwc.bossattraction.v3.binding2.CompareChartHolder;
import biz.drarenor.iwc.bossattraction.v3.model.BarChartModel;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

import com.github.mikephil.charting.data.BarData;

public class BarChartHolder extends BaseViewHolder<BarChartModel> {

    private CompareChartHolder binding;

    public BarChartHolder(View view) {
        super(view);
        binding = new CompareChartHolder(view);
    }

    @Override
    public void bind(BarChartModel model) {
        BarData barData = model.createBarData();
        barData.setBarWidth(0.4f);
        // The bar width must be set before grouping. With two data sets, each group spans 0.1 + 2
        // × (0.4 + 0.05) = 1.0 on the x axis, so each month's pair of bars fills one unit starting
        // at x 0.
        barData.groupBars(0f, 0.1f, 0.05f);
        binding.barChart.setData(barData);
        binding.barChart.invalidate();
    }
}
