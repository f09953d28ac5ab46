/*
 * Popup marker for a combined chart that, on each highlight, reads the entries at the highlighted
 * x from the chart's first three datasets. It shows the month, the actual amount, the estimate and
 * the reach rate. All three values go through one formatting helper, which falls back to a dash
 * for absent or flagged entries.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve;

import android.content.Context;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.marker.ChartMarkerView;
import biz.drarenor.iwc.bossattraction.chart.common.value.Amountable;
import biz.drarenor.iwc.bossattraction.chart.common.value.Flaggable;
import biz.drarenor.iwc.core.util.DisplayFormat;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class BudgetAchieveMarkerView extends ChartMarkerView {

  /**
   * Kept so refreshContent can read all three datasets at the highlighted x, not only the entry it
   * is handed.
   */
  private Chart chart;

  private TextView monthTextView;
  private TextView actualValueTextView;
  private TextView estimateValueTextView;
  private TextView reachRateTextView;


  /**
   * The views are looked up only after super has inflated the marker layout, because findViewById
   * needs that layout in place.
   */
  public BudgetAchieveMarkerView(Context context, Chart chart) {

    super(context, R.layout.budget_achieve_marker_view);

    this.chart = chart;

    // set MarkerView.getChartView()
    this.setChartView(chart);

    monthTextView = (TextView) this.findViewById(R.id.budgetAchieveMarkerView_monthTextView);
    actualValueTextView = (TextView) this.findViewById(R.id.budgetAchieveMarkerView_actualValueTextView);
    estimateValueTextView = (TextView) this.findViewById(R.id.budgetAchieveMarkerView_estimateValueTextView);
    reachRateTextView = (TextView) this.findViewById(R.id.budgetAchieveMarkerView_reachRateTextView);
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {

    float value = highlight.getX();

    // The dataset order is fixed: index 0 is the reach rate, 1 the actual amount and 2 the
    // estimate. The 0f argument only chooses by y among entries that share an x.
    Entry reachRateEntry = chart.getData().getDataSetByIndex(0).getEntryForXValue(value, 0f);
    Entry actualAmountEntry = chart.getData().getDataSetByIndex(1).getEntryForXValue(value, 0f);
    Entry estimateAmountEntry = chart.getData().getDataSetByIndex(2).getEntryForXValue(value, 0f);

    // The month number comes from the data object attached to the actual-amount entry, not from x.
    monthTextView.setText(actualAmountEntry.getData() + getContext().getString(R.string.month));
    setValueText(actualValueTextView, actualAmountEntry);
    setValueText(estimateValueTextView, estimateAmountEntry);
    setValueText(reachRateTextView, reachRateEntry);
    // The percent sign is appended after formatting, so a missing rate shows as "-%".
    reachRateTextView.append("%");

    // This is called after the texts are set, so the base marker measures itself with the new
    // content.
    super.refreshContent(e, highlight);
  }


  /**
   * Checks run in this order: a null or flagged entry gives "-", then an Amountable's own amount,
   * and otherwise the entry's y as a float currency.
   */
  private void setValueText(TextView textView, Entry entry) {
    if (entry == null || (entry instanceof Flaggable && ((Flaggable) entry).isFlagged())) {
      textView.setText("-");
    } else if (entry instanceof Amountable) {
      textView.setText(DisplayFormat.formatCurrency(((Amountable) entry).getAmount()));
    } else {
      textView.setText(DisplayFormat.formatCurrencyFloat(entry.getY()));
    }
  }
}
