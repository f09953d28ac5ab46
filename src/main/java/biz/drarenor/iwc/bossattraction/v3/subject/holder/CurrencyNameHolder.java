/*
 * Finds the currency caption TextView once so that CurrencyNameViewHolder can set its text on each
 * bind.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CurrencyNameHolder {
    public TextView currencyTextView;

    public CurrencyNameHolder(View view) {
        currencyTextView = (TextView) view.findViewById(R.id.currencyName_currencyTextView);
    }
}
