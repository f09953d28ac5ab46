/*
 * Holds the single line chart of a trend view, looked up by id and left unstyled here.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart;

public class TrendChartHolder {

    public CommonLineChart lineChart;

    public TrendChartHolder(View view) {
        lineChart = (CommonLineChart) view.findViewById(R.id.trendChart_lineChart);
    }
}
