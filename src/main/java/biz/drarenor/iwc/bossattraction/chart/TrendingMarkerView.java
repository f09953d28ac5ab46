/*
 * Marker popup that shows, for each highlighted entry, its attached data as a date string and its
 * Y value through formatAdaptiveFloat. The constructor looks up both text views once from
 * indicator_trending_markview.
 */
package biz.drarenor.iwc.bossattraction.chart;

import android.content.Context;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.util.DisplayFormat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Dashboard indicator 列舉趨勢圖的數據顯示
 */
public class TrendingMarkerView extends MarkerView {
    private TextView dateTextView, valueTextView;

    public TrendingMarkerView(Context context) {
        super(context, R.layout.indicator_trending_markview);
        dateTextView = (TextView) findViewById(R.id.indicatorTrending_dateTextView);
        valueTextView = (TextView) findViewById(R.id.indicatorTrending_valueTextView);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry data must be a String; any other type throws ClassCastException.
        dateTextView.setText((String)e.getData());
        valueTextView.setText(DisplayFormat.formatAdaptiveFloat(e.getY()));
        // Called after both texts are set because MarkerView's refreshContent re-measures and lays
        // out the view, which sizes the popup to the new text.
        super.refreshContent(e, highlight);
    }
}
