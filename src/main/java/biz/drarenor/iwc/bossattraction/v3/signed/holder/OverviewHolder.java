/*
 * Caches the views of a signed overview screen, each found by id in the given view: a frame that
 * hosts a fragment, the overview text and the same-period comparison text.
 */
package biz.drarenor.iwc.bossattraction.v3.signed.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class OverviewHolder {

    public FrameLayout fragmentContainer;

    public TextView overviewText;
    public TextView samePeriodCompareText;

    public OverviewHolder( View view) {
        fragmentContainer = view.findViewById(R.id.fragment_container);

        overviewText = view.findViewById(R.id.signedFragment_overviewTextView);
        samePeriodCompareText = view.findViewById(R.id.signedFragment_samePeriodCompareTextView);
    }

}
