/*
 * Resolves the production overview screen's child-fragment frame and its two section text views
 * from a root view once, and exposes them as public fields for the screen code to fill.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProduceOverviewHolder {
    public FrameLayout childFragmentContainer;
    public TextView overviewTextView;
    public TextView trendChartTextView;

    public ProduceOverviewHolder(View rootLayout) {
        childFragmentContainer = (FrameLayout) rootLayout.findViewById(R.id.childFragment_container);
        overviewTextView = (TextView) rootLayout.findViewById(R.id.produceFragment_overviewTextView);
        trendChartTextView = (TextView) rootLayout.findViewById(R.id.produceFragment_trendChartTextView);
    }
}
