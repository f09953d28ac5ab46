/*
 * Finds and keeps the financial-warning tip's container, inner layout, text and close icon, so
 * callers can fill and change the tip without repeated lookups.
 */
package biz.drarenor.iwc.bossattraction.v3.holder2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class FinancialWarningTipHolder {
    public LinearLayout rootLayout;
    public LinearLayout warningLayout;
    public TextView warningText;
    public ImageView closeImage;

    public FinancialWarningTipHolder(View rootView) {
        rootLayout = rootView
            .findViewById(R.id.financialWarningTip_rootLayout);

        warningLayout = rootView
            .findViewById(R.id.financialWarningTip_financialWarningLayout);
        warningText = rootView
            .findViewById(R.id.financialWarningTip_financialWarningTextView);
        // This id starts with a capital F, unlike the other three, and must match the layout
        // exactly or the field is null.
        closeImage = rootView
            .findViewById(R.id.FinancialWarningTip_closeFinancialWarningImageView);

    }
}
