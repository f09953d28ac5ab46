/*
 * Marker popup that shows, for each highlighted entry, its Y value in short number form in the
 * price field and its attached data in the date field. The constructor inflates
 * chartview_stock_markerview, binds the chart and looks up both text views once. refreshContent
 * then fills them before the parent class handles the marker.
 */
package biz.drarenor.iwc.bossattraction.chart;

import android.content.Context;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.marker.ChartMarkerView;
import biz.drarenor.iwc.core.util.DisplayFormat;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

@SuppressWarnings("ViewConstructor")
public class StockCompactMarkerView extends ChartMarkerView {
    private Chart chart;

    private TextView priceText;
    private TextView dateText;

    public StockCompactMarkerView(Context context, Chart chartView) {
        super(context, R.layout.chartview_stock_markerview);

        this.chart = chartView;
        this.setChartView(chartView);

        priceText = (TextView)findViewById(R.id.chartview_stock_markerview_textview_price);
        dateText = (TextView)findViewById(R.id.chartview_stock_markerview_textview_date);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        priceText.setText(DisplayFormat.formatShortFloat(e.getY()));
        // The entry's data object must be a String here, or the cast throws ClassCastException.
        dateText.setText((String)e.getData());

        super.refreshContent(e, highlight);
    }
}
