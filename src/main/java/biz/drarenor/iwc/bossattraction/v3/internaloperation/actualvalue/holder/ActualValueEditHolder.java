/*
 * Looks up the date, value, name and delete views of an actual-value edit form by id once, so
 * callers reach them through public fields instead of repeated lookups. The same root view is also
 * handed to a CurrencyNameHolder, which gets its own views from that layout.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.subject.holder.CurrencyNameHolder;

public class ActualValueEditHolder {
    public LinearLayout dateLayout;
    public TextView dateTextView;
    public EditText valueEditText;
    public EditText nameEditText;
    public TextView deleteTextView;
    public CurrencyNameHolder detailHolder;

    public ActualValueEditHolder(View view) {
        dateLayout = (LinearLayout) view.findViewById(R.id.editCustomerActualValue_dateLayout);
        dateTextView = (TextView) view.findViewById(R.id.customerActualValue_dateTextView);
        valueEditText = (EditText) view.findViewById(R.id.customerActualValue_valueEditText);
        nameEditText = (EditText) view.findViewById(R.id.customerActualValue_nameEditText);
        deleteTextView = (TextView) view.findViewById(R.id.customerActualValue_deleteTextView);
        detailHolder = new CurrencyNameHolder(view);
    }
}
