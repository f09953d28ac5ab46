/*
 * Fills a chart marker popup with the values found at the highlighted x position. The first data
 * set supplies the date label and the "actual" value, and an optional second data set supplies the
 * "target" value. Each value shows a dash when its entry is flagged, a money-formatted amount when
 * it carries an amount, or the raw y otherwise, and is drawn in its data set's color.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.chart;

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

public class IndicatorMarkView extends ChartMarkerView {
    /**
     * Kept so refreshContent can read every data set of the chart, not only the entry it is
     * handed.
     */
    private Chart chart;

    private TextView actualTextView;
    private TextView targetTextView;
    private TextView dateTextView;

    public IndicatorMarkView(Context context, Chart chart) {
        super(context, R.layout.monitor_indicator_mark_view_layout);

        this.chart = chart;
        setChartView(chart);

        actualTextView = (TextView) findViewById(R.id.monitorIndicatorMarkView_actualTextView);
        targetTextView = (TextView) findViewById(R.id.monitorIndicatorMarkView_targetTextView);
        dateTextView = (TextView) findViewById(R.id.monitorIndicatorMarkView_dateTextView);
    }

    @Override public void refreshContent(Entry e, Highlight highlight) {

        // Both entries are looked up by the highlight's x, so actual and target always come from
        // the same x, whichever data set the passed-in entry belongs to.
        List<? extends DataSet<?>> dataSets = (List<? extends DataSet<?>>) chart.getData().getDataSets();
        float xValue = highlight.getX();
        Entry actualEntry = ((DataSet<Entry>)dataSets.get(0)).getEntryForXValue(xValue, 0);
        // The entry's data object is cast to String, so entries in the first data set must carry
        // their date label as data.
        dateTextView.setText((String)actualEntry.getData());

        // The flag check comes first, so a flagged entry shows "-" even when it also carries an
        // amount.
        if (actualEntry instanceof Flaggable && ((Flaggable)actualEntry).isFlagged()) {
            actualTextView.setText("-");
        } else if (actualEntry instanceof Amountable) {
            actualTextView.setText(DisplayFormat.formatMoneyDecimal(((Amountable)actualEntry).getAmount()));
        } else {
            actualTextView.setText(String.valueOf(actualEntry.getY()));
        }
        actualTextView.setTextColor(dataSets.get(0).getColor());

        // With a single data set the target line is hidden and the method returns here, before the
        // later super call.
        if (dataSets.size() < 2) {
            targetTextView.setVisibility(GONE);
            return;
        }

        Entry targetEntry = ((DataSet<Entry>)dataSets.get(1)).getEntryForXValue(xValue, 0);
        if (targetEntry instanceof Flaggable && ((Flaggable)targetEntry).isFlagged()) {
            targetTextView.setText("-");
        } else if (targetEntry instanceof Amountable) {
            targetTextView.setText(DisplayFormat.formatMoneyDecimal(((Amountable)targetEntry).getAmount()));
        } else {
            targetTextView.setText(String.valueOf(targetEntry.getY()));
        }
        targetTextView.setTextColor(dataSets.get(1).getColor());
        // Visibility is set back on each time, because an earlier refresh with one data set may
        // have hidden it.
        targetTextView.setVisibility(VISIBLE);

        super.refreshContent(e, highlight);
    }
}
