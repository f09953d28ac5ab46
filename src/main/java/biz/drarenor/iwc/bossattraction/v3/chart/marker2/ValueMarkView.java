/*
 * Shows a chart marker with one date and one value for the highlighted x position. On each
 * highlight, refreshContent looks that x up in the chart's first data set and writes the entry's
 * attached data as the date. The value shows as a dash for flagged entries, as the amount for
 * amountable entries, or as the plain y value otherwise, colored like that data set.
 */
package biz.drarenor.iwc.bossattraction.v3.chart.marker2;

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
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class ValueMarkView extends ChartMarkerView {

    private TextView valueTextView;
    private TextView dateTextView;

    /**
     * Kept so refreshContent can read the chart's current data sets instead of relying only on the
     * entry passed in.
     */
    private Chart chart;

    public ValueMarkView(Context context, Chart chart) {
        super(context, R.layout.common_one_value_mark_view);
        this.chart = chart;
        setChartView(chart);

        valueTextView = (TextView) findViewById(R.id.commonOneValueMarkView_valueTextView);
        dateTextView = (TextView) findViewById(R.id.commonOneValueMarkView_dateTextView);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float x = highlight.getX();

        List<IDataSet> dataSetList = chart.getData().getDataSets();
        // The lookup always uses the first data set, whichever set was highlighted, so the marker
        // shows that set's entry nearest to x.
        Entry selectedEntry = ((DataSet<? extends Entry>) dataSetList.get(0)).getEntryForXValue(x, 0);

        // Each entry's data must be a String, since it is cast without a check.
        dateTextView.setText((String) selectedEntry.getData());

        // flagged entries have no value to show
        if ((selectedEntry instanceof Flaggable) && ((Flaggable) selectedEntry).isFlagged()) {
            valueTextView.setText("-");
        } else if (selectedEntry instanceof Amountable) {
            valueTextView.setText(DisplayFormat.formatWithDigits(((Amountable) selectedEntry).getAmount()));
        } else {
            valueTextView.setText(DisplayFormat.formatAdaptiveFloat(selectedEntry.getY()));
        }

        valueTextView.setTextColor(((DataSet<? extends Entry>) dataSetList.get(0)).getColor());

        super.refreshContent(e, highlight);
    }
}
