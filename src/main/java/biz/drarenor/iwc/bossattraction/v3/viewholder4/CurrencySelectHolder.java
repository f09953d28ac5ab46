/*
 * Caches the root layout and the currency label of a currency selection row. Callers can then use
 * the root layout for the whole row and the text view for the current currency.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CurrencySelectHolder {
    public LinearLayout rootLayout;
    public TextView currencyTextView;

    public CurrencySelectHolder(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.selectCurrencyLayout_rootLayout);
        currencyTextView = (TextView) view.findViewById(R.id.selectCurrencyLayout_currencyTextView);
    }
}
