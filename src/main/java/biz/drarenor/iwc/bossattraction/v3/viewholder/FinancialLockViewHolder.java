/*
 * Looks up the financial lock layout's root and its unlock text view inside the given view once,
 * so callers reuse the references instead of searching again.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class FinancialLockViewHolder {

    public View rootLayout;
    public TextView unlockTextView;

    public FinancialLockViewHolder(View view) {
        rootLayout = view.findViewById(R.id.financialLockLayout_rootLayout);
        unlockTextView = (TextView) view.findViewById(R.id.financialLockLayout_unlockTextView);
    }
}
