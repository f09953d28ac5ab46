/*
 * Looks up the title, value and reach-rate text views of a compare-target summary item, for
 * CompareTargetHolder to fill and tint.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.views;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CompareTargetViews {
    public TextView titleText;
    public TextView valueText;
    public TextView reachRateText;

    public CompareTargetViews(View view) {
        titleText = (TextView) view.findViewById(R.id.internalOperationCompareTarget_titleTextView);
        valueText = (TextView) view.findViewById(R.id.internalOperationCompareTarget_valueTextView);
        reachRateText = (TextView) view.findViewById(R.id.internalOperationCompareTarget_reachRateTextView);
    }
}
