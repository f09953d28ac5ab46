/*
 * Caches the views of the internal-operation overview card: three title and value pairs for
 * actual, target and reach rate, plus an MPAndroidChart pie chart. Each is found by id once from
 * the card view. InternalOperationOverviewViewHolder then styles the chart and fills the titles
 * and values through these public fields.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationholder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

import com.github.mikephil.charting.charts.PieChart;

public class InternalOperationOverviewHolder {
    public TextView actualTitleTextView;
    public TextView actualValueTextView;
    public TextView targetTitleTextView;
    public TextView targetValueTextView;
    public TextView reachTitleTextView;
    public TextView reachRateTextView;
    public PieChart pieChart;

    public InternalOperationOverviewHolder(View view) {
        actualTitleTextView = (TextView) view.findViewById(R.id.internalOperationOverview_actualTitleTextView);
        actualValueTextView = (TextView) view.findViewById(R.id.internalOperationOverview_actualValueTextView);
        targetTitleTextView = (TextView) view.findViewById(R.id.internalOperationOverview_targetTitleTextView);
        targetValueTextView = (TextView) view.findViewById(R.id.internalOperationOverview_targetValueTextView);
        reachTitleTextView = (TextView) view.findViewById(R.id.internalOperationOverview_reachTitleTextView);
        reachRateTextView = (TextView) view.findViewById(R.id.internalOperationOverview_reachRateTextView);
        // The element with this id must be a PieChart, or the cast throws ClassCastException
        // during construction.
        pieChart = (PieChart) view.findViewById(R.id.internalOperationOverview_pieChart);
    }
}
