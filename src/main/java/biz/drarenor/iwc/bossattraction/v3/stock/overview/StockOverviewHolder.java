package biz.drarenor.iwc.bossattraction.v3.stock.overview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Looks up the stock screen's views once: the child fragment container and the two function tabs
 * (proportion overview and trend chart).
 */
public class StockOverviewHolder {
    public FrameLayout childFragmentContainer;
    public TextView overviewTextView;
    public TextView trendChartTextView;

    /**
     * The container uses the shared childFragment_container id, not a stockFragment_ one, so the
     * layout must define that id for child fragments to be placed.
     */
    public StockOverviewHolder(View rootLayout) {
        childFragmentContainer = (FrameLayout) rootLayout.findViewById(R.id.childFragment_container);
        overviewTextView = (TextView) rootLayout.findViewById(R.id.stockFragment_overviewTextView);
        trendChartTextView = (TextView) rootLayout.findViewById(R.id.stockFragment_trendChartTextView);
    }
}
