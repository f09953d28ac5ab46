/*
 * Looks up the receipt screen's overview, condition and target-compare labels, and the frame that
 * holds a child fragment, from one content view. Each cast assumes the layout declares those ids
 * with these widget types.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ReceiptOverviewHolder {

    public TextView overviewText;
    public TextView conditionText;
    public TextView targetCompareText;
    public FrameLayout container;

    public ReceiptOverviewHolder(View contentView) {
        overviewText = (TextView) contentView.findViewById(R.id.receiptFragment_overviewTextView);
        conditionText = (TextView) contentView.findViewById(R.id.receiptFragment_receivableConditionTextView);
        targetCompareText = (TextView) contentView.findViewById(R.id.receiptFragment_targetCompareTextView);
        // Uses the generic fragment_container id rather than a receiptFragment-prefixed one.
        container = (FrameLayout) contentView.findViewById(R.id.fragment_container);
    }
}
