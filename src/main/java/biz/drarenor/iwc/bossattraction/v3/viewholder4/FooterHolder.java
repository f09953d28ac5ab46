/*
 * Caches the footer's two text views, one for the currency and one for the data time, so callers
 * fill them without looking them up again.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class FooterHolder {

    public TextView currencyTextView;
    public TextView dataTimeTextView;

    public FooterHolder(View view) {
        currencyTextView = (TextView) view.findViewById(R.id.internalOperationFooter_currencyTextView);
        dataTimeTextView = (TextView) view.findViewById(R.id.internalOperationFooter_dataTimeTextView);
    }
}
