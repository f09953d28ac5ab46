/*
 * Caches the inputs of a form for one maintained value. These are a date row and its text, a value
 * row with an editable field, an amount title and a currency-name helper. All of them are looked
 * up from one root view when the holder is built.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.subject.holder.CurrencyNameHolder;

public class MaintainValueHolder {

    public LinearLayout dateLayout;

    public TextView dateTextView;

    public LinearLayout valueLayout;

    public EditText valueEditText;

    public CurrencyNameHolder amountHolder;

    public TextView amountTitleTextView;


    public MaintainValueHolder(View view) {
        dateLayout = (LinearLayout) view.findViewById(R.id.internalMaintainValueOnly_dateLayout);
        dateTextView = (TextView) view.findViewById(R.id.internalMaintainValueOnly_dateTextView);

        valueLayout = (LinearLayout) view.findViewById(R.id.internalMaintainValueOnly_valueLayout);

        valueEditText = (EditText) view.findViewById(R.id.internalMaintainValueOnly_valueEditText);

        amountTitleTextView = (TextView)view.findViewById(R.id.internalMaintainValueOnly_amountTitleTextView);

        // The currency-name helper is built last and from the same root view as the other fields,
        // so its views must also sit in this layout.
        amountHolder = new CurrencyNameHolder(view);

    }
}
