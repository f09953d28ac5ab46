/*
 * Chart marker for a highlighted point. It finds the entries at the same x in the chart's first
 * data set and, if there is one, its second set. It shows the date, the first set's value and the
 * second set's value, each in its data set's colour. The first data set must exist, and its
 * entries must carry the date string as their data. Values come from Amountable amounts when the
 * entry has one and from the entry's y otherwise; they show "-" when the entry's isFlagged returns
 * true.
 */
package biz.drarenor.iwc.bossattraction.v3.marker2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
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

public class AccumulateMarkerView extends ChartMarkerView {
    /**
     * Kept so refreshContent can read every data set, not only the one the highlighted entry
     * belongs to.
     */
    private Chart chart;
    private TextView accumulateValueView;
    private TextView oneDayValueView;
    private TextView dateView;

    public AccumulateMarkerView(Context context, Chart chart) {
        super(context, R.layout.accumulate_marker_view_layout);
        this.chart = chart;
        setChartView(chart);

        oneDayValueView = (TextView) findViewById(R.id.accumulateMarkerView_oneDayValueTextView);
        accumulateValueView = (TextView) findViewById(R.id.accumulateMarkerView_accumulateValueTextView);
        dateView = (TextView) findViewById(R.id.accumulateMarkerView_dateTextView);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The entries are chosen by the highlight's x, not by the entry passed in. Both sets are
        // therefore read at the same position, whichever line was touched.
        float x = highlight.getX();
        List<DataSet> dataSets = chart.getData().getDataSets();

        Entry oneDayEntry = dataSets.get(0).getEntryForXValue(x, 0);
        // The cast throws if the entry's data is not a String.
        dateView.setText((String) oneDayEntry.getData());

        String oneDayString;
        // The flag check comes first, so a flagged entry that is also Amountable still shows "-".
        if (oneDayEntry instanceof Flaggable && ((Flaggable) oneDayEntry).isFlagged()) {
            oneDayString = "-";
        } else if (oneDayEntry instanceof Amountable) {
            oneDayString = DisplayFormat.formatIntegerDecimal(((Amountable) oneDayEntry).getAmount());
        } else {
            oneDayString = DisplayFormat.formatInteger(oneDayEntry.getY());
        }
        oneDayValueView.setText(oneDayString);
        oneDayValueView.setTextColor(dataSets.get(0).getColor());

        // With only one data set, the accumulate text is hidden, emptied and given the primary
        // text colour. A marker that showed two sets earlier then keeps no stale value or colour.
        if (dataSets.size() > 1) {
            Entry accumulateEntry = dataSets.get(1).getEntryForXValue(x, 0);
            String accumulateString;
            if (accumulateEntry instanceof Flaggable && ((Flaggable) accumulateEntry).isFlagged()) {
                accumulateString = "-";
            } else if (accumulateEntry instanceof Amountable) {
                accumulateString = DisplayFormat.formatIntegerDecimal(((Amountable) accumulateEntry).getAmount());
            } else {
                accumulateString = DisplayFormat.formatInteger(accumulateEntry.getY());
            }
            accumulateValueView.setVisibility(View.VISIBLE);
            accumulateValueView.setText(accumulateString);
            accumulateValueView.setTextColor(dataSets.get(1).getColor());
        } else {
            accumulateValueView.setVisibility(View.GONE);
            accumulateValueView.setText("");
            accumulateValueView.setTextColor(getContext().getResources().getColor(R.color.primary_text_color));
        }

        super.refreshContent(entry, highlight);
    }
}
