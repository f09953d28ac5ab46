/*
 * Looks up the customer, value, personal name and department edit fields and the delete button of
 * a receivable maintenance form from one root view. It also wraps that same view in a
 * CurrencyNameHolder. A cast throws if an id points to another widget type, and a field is null if
 * its id is absent from the layout.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.subject.holder.CurrencyNameHolder;

public class MaintainReceivableHolder {
    public EditText customerEdit;
    public EditText valueEdit;
    public EditText personalNameEdit;
    public EditText departmentEdit;
    public Button deleteButton;
    public CurrencyNameHolder helper;

    public MaintainReceivableHolder(View view) {
        customerEdit = (EditText) view.findViewById(R.id.maintainReceivableDataFragment_customerEditText);
        valueEdit = (EditText) view.findViewById(R.id.maintainReceivableDataFragment_valueEditText);
        personalNameEdit = (EditText) view.findViewById(R.id.maintainReceivableDataFragment_personalNameEditText);
        departmentEdit = (EditText) view.findViewById(R.id.maintainReceivableDataFragment_departmentEditText);
        deleteButton = (Button) view.findViewById(R.id.maintainReceivableDataFragment_deleteButton);
        // The helper is built from the whole form view, so its own lookups search the same
        // hierarchy as the fields above.
        helper = new CurrencyNameHolder(view);
    }
}
