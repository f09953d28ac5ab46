/*
 * Caches the views of the home summary area. The first group holds the bottom layout, the update
 * date, three daily value labels and a currency label. The second group holds a maintain layout
 * with a tip text and three entry views. Every field is filled once in the constructor from the
 * given root, and findViewById returns null for any id the layout lacks.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class HomeHolder {

    public LinearLayout bottomLayout;
    public TextView updateDateTextView;
    public TextView signedDayValueTextView;
    public TextView profitDayValueTextView;
    public TextView receiptDayValueTextView;
    public TextView currencyTextView;

    public LinearLayout maintainLayout;

    public TextView maintainTipTextView;

    public View maintainSignedTextView;
    public View maintainShipmentTextView;
    public View maintainReceiptTextView;

    public HomeHolder(View view) {
        bottomLayout = (LinearLayout) view.findViewById(R.id.internalOperationHomeFragment_bottomLayout);
        updateDateTextView = (TextView) view.findViewById(R.id.internalOperationHomeFragment_updateDateTextView);
        signedDayValueTextView = (TextView) view.findViewById(R.id.internalOperationHomeFragment_signedDayValueTextView);
        profitDayValueTextView = (TextView) view.findViewById(R.id.internalOperationHomeFragment_profitDayValueTextView);
        receiptDayValueTextView = (TextView) view.findViewById(R.id.internalOperationHomeFragment_receiptDayValueTextView);
        currencyTextView = (TextView) view.findViewById(R.id.internalOperationHomeFragment_currencyTextView);

        maintainLayout = (LinearLayout) view.findViewById(R.id.internalOperationHomeFragment_maintainLayout);
        maintainTipTextView = (TextView) view.findViewById(R.id.internalOperationHomeFragment_maintainTipTextView);

        // These three are kept as plain View with no cast, so the layout can use any widget type
        // for them. Callers can only use View methods on them, such as visibility or click
        // listeners.
        maintainSignedTextView = view.findViewById(R.id.internalOperationHomeFragment_maintainSignedTextView);
        maintainShipmentTextView = view.findViewById(R.id.internalOperationHomeFragment_maintainShipmentTextView);
        maintainReceiptTextView = view.findViewById(R.id.internalOperationHomeFragment_maintainReceiptTextView);

    }
}
