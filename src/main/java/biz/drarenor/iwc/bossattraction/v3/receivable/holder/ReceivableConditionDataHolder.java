/*
 * Holds the root, name, owner and value views of one receivable condition data row, looked up once
 * from the row's item view. rootLayout is kept as a plain View.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ReceivableConditionDataHolder {

    public View rootLayout;
    public TextView nameText;
    public TextView ownerText;
    public TextView valueText;

    public ReceivableConditionDataHolder(View itemView) {
        rootLayout = itemView.findViewById(R.id.receivableConditionData_rootLayout);
        nameText = (TextView) itemView.findViewById(R.id.receivableConditionData_nameTextView);
        ownerText = (TextView) itemView.findViewById(R.id.receivableConditionData_ownerTextView);
        valueText = (TextView) itemView.findViewById(R.id.receivableConditionData_valueTextView);
    }
}
