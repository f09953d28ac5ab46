/*
 * Binds the views of a combined operation data block into public fields: totals, title, achieve
 * rate, a pie chart with its empty state, a single-item legend row and a list container. It then
 * gives the pie chart a fixed look. setupPieChart runs at the end of the constructor, so the chart
 * is already configured before any caller fills it with data.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

import com.github.mikephil.charting.charts.PieChart;

public class CombinedOperationDataViewHolder {
    public TextView totalActualTextView;
    public TextView totalTargetTextView;
    public LinearLayout titleLayout;
    public TextView titleTextView;
    public View totalAchieveLayout;
    public TextView totalAchieveTextView;
    public PieChart pieChart;
    public View chartEmptyLayout;
    public View legendView;
    public TextView nameTextView;
    public TextView singleRatioTextView;
    public TextView singleActualTitleTextView;
    public View singleAchieveRateLayout;
    public TextView singleActualTextView;
    public TextView singleAchieveRateTextView;
    public TextView singleAchieveRatePercentTextView;
    public TextView achieveRateTitleTextView;
    public LinearLayout listLayout;

    public CombinedOperationDataViewHolder(View itemView) {
        totalActualTextView = (TextView) itemView.findViewById(R.id.combinedOperationData_totalActualTextView);
        totalTargetTextView = (TextView) itemView.findViewById(R.id.combinedOperationData_totalTargetTextView);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.combinedOperationData_titleLayout);
        titleTextView = (TextView) itemView.findViewById(R.id.combinedOperationData_titleTextView);
        totalAchieveLayout = itemView.findViewById(R.id.combinedOperationData_totalAchieveLayout);
        totalAchieveTextView = (TextView) itemView.findViewById(R.id.combinedOperationData_totalAchieveTextView);
        // The lookup must find a PieChart under this id. A different element type makes the cast
        // throw ClassCastException, and a missing one leaves null for setupPieChart to call
        // methods on.
        pieChart = (PieChart) itemView.findViewById(R.id.combinedOperationData_pieChart);
        chartEmptyLayout = itemView.findViewById(R.id.combinedOperationData_chartEmptyLayout);
        legendView = itemView.findViewById(R.id.combinedOperationData_legendView);
        nameTextView = (TextView) itemView.findViewById(R.id.combinedOperationData_nameTextView);
        singleRatioTextView = (TextView) itemView.findViewById(R.id.combinedOperationData_singleRatioTextView);
        singleActualTitleTextView = (TextView) itemView.findViewById(R.id.combinedOperationData_singleActualTitleTextView);
        singleAchieveRateLayout = itemView.findViewById(R.id.combinedOperationData_singleAchieveRateLayout);
        singleActualTextView = (TextView) itemView.findViewById(R.id.combinedOperationData_singleActualTextView);
        singleAchieveRateTextView = (TextView) itemView.findViewById(R.id.combinedOperationData_singleAchieveRateTextView);
        singleAchieveRatePercentTextView = (TextView) itemView.findViewById(R.id.combinedOperationData_singleAchieveRatePercentTextView);
        achieveRateTitleTextView = (TextView) itemView.findViewById(R.id.combinedOperationData_achieveRateTitleTextView);
        listLayout = (LinearLayout) itemView.findViewById(R.id.combinedOperationData_listLayout);

        // The context comes from the item view, so the holder needs no context of its own to
        // resolve colours.
        setupPieChart(itemView.getContext(), pieChart);
    }

    private void setupPieChart(Context context, PieChart chart) {
        // Description and legend are both turned off, and values are not converted to percentages,
        // so slices carry the raw values they are given.
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setUsePercentValues(false);
        // The friction coefficient lies between 0 and 1: 0 stops a fling at once and values near 1
        // let it coast, so 0.45 slows it fairly quickly.
        chart.setDragDecelerationFrictionCoef(0.45f);
        // Center text is drawn at size 22 in the grey9A colour, but no text is set here, so it
        // appears only once a caller sets some.
        chart.setDrawCenterText(true);
        chart.setCenterTextSize(22);
        chart.setCenterTextColor(context.getResources().getColor(R.color.mainColor_grey9A));


        // enable hole and configure
        chart.setDrawHoleEnabled(true);
        // Both radii are percentages of the chart radius. The white hole fills 28% and the black
        // ring reaches 56%, so the band from 28% to 56% is shaded at alpha 20 of 255, about 8%
        // opacity.
        chart.setHoleRadius(28);
        chart.setHoleColor(context.getResources().getColor(R.color.white));
        chart.setTransparentCircleColor(Color.BLACK);
        chart.setTransparentCircleAlpha(20);
        chart.setTransparentCircleRadius(56);

        // Angles run clockwise from the 3 o'clock position, so 270 degrees starts the first slice
        // at the top. Disabling rotation keeps it there when the user drags.
        chart.setRotationAngle(270);
        chart.setRotationEnabled(false);

    }
}
