/*
 * Caches the views of the empty state for internal operations. These are the root layout, the
 * summary, tip and example texts, three maintain entry layouts and an edit layout, all looked up
 * from one root view.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class InternalOperationEmptyHolder {

    public LinearLayout rootLayout;

    public TextView summaryTextView;
    public TextView maintenanceTipTextView;
    public TextView exampleTextView;
    public TextView maintainTipTextView;

    public View maintainSignedLayout;
    public View maintainShipmentLayout;
    public View maintainReceiptLayout;

    public View editLayout;

    public InternalOperationEmptyHolder(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.internalOperationEmpty_rootLayout);
        summaryTextView = (TextView) view.findViewById(R.id.internalOperationEmpty_summaryTextView);
        maintenanceTipTextView = (TextView) view.findViewById(R.id.internalOperationEmpty_maintenanceTipTextView);
        // This id uses the exampleButtonLayout prefix, not the internalOperationEmpty prefix. The
        // root view passed in must contain both groups of ids, or this field is null.
        exampleTextView = (TextView) view.findViewById(R.id.exampleButtonLayout_exampleTextView);
        maintainTipTextView = (TextView) view.findViewById(R.id.internalOperationEmpty_maintainTipTextView);

        // The three maintain entries and the edit layout are kept as plain View, uncast, so any
        // widget type in the layout fits.
        maintainSignedLayout = view.findViewById(R.id.internalOperationEmpty_maintainSignedLayout);
        maintainShipmentLayout = view.findViewById(R.id.internalOperationEmpty_maintainShipmentLayout);
        maintainReceiptLayout = view.findViewById(R.id.internalOperationEmpty_maintainReceiptLayout);

        editLayout = view.findViewById(R.id.internalOperationEmpty_editLayout);
    }
}
