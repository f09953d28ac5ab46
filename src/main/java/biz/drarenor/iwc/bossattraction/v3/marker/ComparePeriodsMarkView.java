/*
 * Marker shown when a bar in the comparison chart is highlighted. On each refresh it reads both of
 * the chart's data sets at the highlighted x. It shows that month's label and the past and present
 * values, each tinted with the color of its data set.
 */
package biz.drarenor.iwc.bossattraction.v3.marker;

import android.content.Context;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.marker.ChartMarkerView;
import biz.drarenor.iwc.bossattraction.chart.common.value.Amountable;
import biz.drarenor.iwc.bossattraction.chart.common.value.Flaggable;
import biz.drarenor.iwc.core.util.DisplayFormat;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class ComparePeriodsMarkView extends ChartMarkerView {

    /**
     * Kept so that refreshContent can read every data set, not just the highlighted entry.
     */
    private Chart chart;
    private TextView monthText;
    private TextView pastText;
    private TextView presentText;

    public ComparePeriodsMarkView(Context context, Chart chart) {
        super(context, R.layout.compare_periods_markview);
        this.chart = chart;
        setChartView(chart);

        monthText = (TextView) findViewById(R.id.comparePeriodsMarketView_monthTextView);
        pastText = (TextView) findViewById(R.id.comparePeriodsMarketView_pastTextView);
        presentText = (TextView) findViewById(R.id.comparePeriodsMarketView_presentTextView);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        List<DataSet> barChartDataSets = chart.getData().getDataSets();
        // The layout only fits a past/present pair. With any other number of data sets, the texts
        // keep their previous content and the parent refresh is skipped.
        if (barChartDataSets.size() != 2) {
            return;
        }
        // Data set 0 is read as the past period and data set 1 as the present one, matching the
        // order in which the bar chart models add them.
        float xIndex = highlight.getX();
        Entry pastEntry = barChartDataSets.get(0).getEntryForXValue(xIndex, 0f);
        Entry presentEntry = barChartDataSets.get(1).getEntryForXValue(xIndex, 0f);

        // The month text is the past entry's data object followed by the month string resource.
        // For the models' entries this is the month number, e.g. "3" for x 2.
        monthText.setText(pastEntry.getData() + getContext().getString(R.string.month));
        setValueText(pastEntry, pastText);
        pastText.setTextColor(barChartDataSets.get(0).getColor());
        setValueText(presentEntry, presentText);
        presentText.setTextColor(barChartDataSets.get(1).getColor());


        super.refreshContent(e, highlight);
    }

    /**
     * Flagged entries show "-" even when they carry an amount. This is how the zero placeholders
     * built by the models are told apart from real zeros. Otherwise an amount is preferred over
     * the bar's y value.
     */
    private void setValueText(Entry entry, TextView textView) {
        if ((entry instanceof Flaggable) && ((Flaggable) entry).isFlagged()) {
            textView.setText("-");
        } else if (entry instanceof Amountable) {
            textView.setText(DisplayFormat.formatIntegerDecimal(((Amountable) entry).getAmount()));
        } else {
            textView.setText(DisplayFormat.formatInteger(entry.getY()));
        }
    }
}
