/*
 * Looks up the day, name and value text views of one actual-value row once, so the binding holder
 * can set text without repeated findViewById calls.
 */
package biz.drarenor.iwc.bossattraction.v3.signed.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CustomerActualValueHolder {

    public TextView dayText;
    public TextView nameText;
    public TextView valueText;

    public CustomerActualValueHolder(View view) {
        dayText = view.findViewById(R.id.customerActualValue_dayTextView);
        nameText = view.findViewById(R.id.customerActualValue_nameTextView);
        valueText = view.findViewById(R.id.customerActualValue_valueTextView);
    }

}
