/*
 * Finds an app bar, a combined chart and a recycler view under a root, then configures the chart
 * once. The chart draws bars under lines, uses a fixed twelve-slot x axis and a zero-based left
 * axis, and shows a BudgetAchieveMarkerView. A touch listener decides, when a touch is cancelled,
 * whether parent views may intercept touches.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.d;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.CommonCombinedChart;
import biz.drarenor.iwc.bossattraction.chart.common.axis.AxisValueFormatter;
import biz.drarenor.iwc.bossattraction.chart.common.touch.ChartTouchListener;
import biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.BudgetAchieveMarkerView;
import biz.drarenor.iwc.core.util.ViewUtils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class BudgetAchieveFunctionViews {

  public AppBarLayout appBarLayout;
  public CommonCombinedChart combinedChart;
  public RecyclerView recyclerView;

  public BudgetAchieveFunctionViews(View rootView) {

    appBarLayout = (AppBarLayout) rootView.findViewById(R.id.budgetAchieveFunctionFragment_appBarLayout);
    combinedChart = (CommonCombinedChart) rootView.findViewById(R.id.BudgetAchieveDataChart_combinedChart);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.budgetAchieveFunctionFragment_recyclerView);

    setupChart(rootView.getContext(), combinedChart);
  }


  private void setupChart(Context context, CommonCombinedChart chart) {

    // Layers are painted in array order, so the lines sit on top of the bars.
    chart.setDrawOrder(new CombinedChart.DrawOrder[]{
        CombinedChart.DrawOrder.BAR,
        CombinedChart.DrawOrder.LINE
    });

    {
      chart.getDescription().setEnabled(false);
      chart.getLegend().setEnabled(false);
      // Zoom is off on both axes, which keeps the x range fixed at 0 to 12.
      chart.setScaleXEnabled(false);
      chart.setScaleYEnabled(false);
      chart.setNoDataText(context.getString(R.string.no_data));

      chart.setDrawBarShadow(false);
    }

    XAxis xAxis = chart.getXAxis();
    {
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setGranularity(1f);
      xAxis.setTextSize(10f);
      xAxis.setDrawGridLines(false);
      xAxis.setCenterAxisLabels(true);
      xAxis.setValueFormatter(new AxisValueFormatter(chart));
      // A range of 0 to 12 with granularity 1 and 12 centred labels gives twelve unit-wide slots,
      // each label placed midway between grid steps.
      xAxis.setAxisMinimum(0f);
      xAxis.setAxisMaximum(12f);
      xAxis.setLabelCount(12);
    }

    YAxis yAxisRight = chart.getAxisRight();
    {
      yAxisRight.setEnabled(true);
      yAxisRight.setDrawLabels(false);
      yAxisRight.setDrawGridLines(false);
    }

    YAxis yAxisLeft = chart.getAxisLeft();
    {
      yAxisLeft.setEnabled(true);
      // Bars and lines start from zero rather than from the data minimum.
      yAxisLeft.setAxisMinimum(0f);
      yAxisLeft.setDrawLabels(true);
      yAxisLeft.setDrawGridLines(true);
    }

    {
      chart.setMarker(new BudgetAchieveMarkerView(context, chart));
      chart.setMarkerViewOnTop(true);
    }

    {
      // lastX, maxDeltaX and setDisallowIntercept come from ChartTouchListener. super.onTouch runs
      // first, so its own handling still happens on every event.
      chart.setOnTouchListener(new ChartTouchListener(chart) {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          super.onTouch(v, event);

          // on cancel, compare the horizontal move (in dp) with the threshold
          if (MotionEvent.ACTION_CANCEL == event.getAction()) {
            // For example, a lastX of 200 and an event x of 170 give a 30 px delta, and lastX then
            // becomes 170.
            float currentDeltaX = lastX - event.getX();
            lastX = event.getX();

            float dpDeltaX = ViewUtils.pxToDp(chart.getContext(), currentDeltaX);
            // The sign is dropped, so moves of the same size in either direction are treated
            // alike, and a move of exactly maxDeltaX counts as large.
            if (Math.abs(dpDeltaX) < maxDeltaX) {
              setDisallowIntercept(true);
            } else {
              setDisallowIntercept(false);
            }

          }

          // Returning false leaves the event unconsumed, so the chart's own onTouchEvent still
          // handles it.
          return false;
        }
      });
    }
  }
}
