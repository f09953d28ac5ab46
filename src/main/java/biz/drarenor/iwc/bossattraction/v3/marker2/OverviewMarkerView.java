/*
 * Chart marker that shows the label and value of the first data set's entry at the highlighted x,
 * in that set's colour. hasPoint chooses between money formatting and integer formatting. It can
 * be given to the constructor or changed later with setHasPoint, and takes effect on the next
 * refresh.
 */
package biz.drarenor.iwc.bossattraction.v3.marker2;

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

public class OverviewMarkerView extends ChartMarkerView {
    /**
     * False by default, so values show as integers unless it is enabled.
     */
    private boolean hasPoint = false;
    private TextView valueView;
    private TextView monthView;
    private Chart chart;

    public OverviewMarkerView(Context context, Chart chart) {
        super(context, R.layout.overview_markview);
        setChartView(chart);

        monthView = (TextView) findViewById(R.id.overviewMarketView_monthTextView);
        valueView = (TextView) findViewById(R.id.overviewMarketView_valueTextView);
        this.chart = chart;
    }

    public OverviewMarkerView(Context context, Chart chart, boolean hasPoint) {
        this(context, chart);
        this.hasPoint = hasPoint;
    }

    public void setHasPoint(boolean hasPoint) {
        this.hasPoint = hasPoint;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float x = highlight.getX();
        List<DataSet> dataSets = chart.getData().getDataSets();
        // The entry is looked up in the first data set by the highlight's x instead of being taken
        // from the argument. The marker therefore always reports that set, even when a point of
        // another set is touched.
        Entry monthEntry = dataSets.get(0).getEntryForXValue(x, 0);
        monthView.setText((String) monthEntry.getData());

        String valueString;
        // A flagged entry shows "-" whatever hasPoint is. An Amountable's amount is used before
        // the float y, and y is the fallback for other entries.
        if (monthEntry instanceof Flaggable && ((Flaggable) monthEntry).isFlagged()) {
            valueString = "-";
        } else if (monthEntry instanceof Amountable) {
            if (hasPoint) {
                valueString = DisplayFormat.formatMoneyDecimal(((Amountable) monthEntry).getAmount());
            } else {
                valueString = DisplayFormat.formatIntegerDecimal(((Amountable) monthEntry).getAmount());
            }
        } else {
            if (hasPoint) {
                valueString = DisplayFormat.formatMoney(monthEntry.getY());
            } else {
                valueString = DisplayFormat.formatInteger(monthEntry.getY());
            }
        }

        valueView.setText(valueString);
        valueView.setTextColor(dataSets.get(0).getColor());
        super.refreshContent(e, highlight);
    }
}
