/*
 * Looks up the fragment container and the overview and same-period text views by id and keeps them
 * in public fields; any id the given view lacks leaves that field null, as findViewById returns
 * null.
 */
package biz.drarenor.iwc.bossattraction.v3.storecompare.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class StoreCompareViewHolder {

    public FrameLayout fragmentContainer;
    public TextView overviewTextView;
    public TextView samePeriodCompareTextView;

    public StoreCompareViewHolder(View view) {
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fragment_container);
        overviewTextView = (TextView) view.findViewById(R.id.storeFragment_overviewTextView);
        samePeriodCompareTextView = (TextView) view.findViewById(R.id.storeFragment_samePeriodCompareTextView);

    }
}
