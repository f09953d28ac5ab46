/*
 * Looks up the overview, same-period and target text views and the fragment container in a given
 * layout; any id missing from it leaves that field null.
 */
package biz.drarenor.iwc.bossattraction.v3.shipment.overview.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CompareViews {
    public TextView overviewText;
    public TextView samePeriodText;
    public TextView targetText;
    public FrameLayout container;

    public CompareViews(View view) {
        overviewText = (TextView) view.findViewById(R.id.shipmentFragment_overviewTextView);
        samePeriodText = (TextView) view.findViewById(R.id.shipmentFragment_samePeriodCompareTextView);
        targetText = (TextView) view.findViewById(R.id.shipmentFragment_targetCompareTextView);
        container = (FrameLayout) view.findViewById(R.id.fragment_container);
    }

}
