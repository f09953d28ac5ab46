/*
 * Holds the title and value labels of a receivable condition header row, looked up once from its
 * item view.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ReceivableConditionHeaderHolder {

    public TextView titleText;
    public TextView valueText;

    public ReceivableConditionHeaderHolder(View itemView) {
        titleText = (TextView) itemView.findViewById(R.id.receivableConditionHeader_titleTextView);
        valueText = (TextView) itemView.findViewById(R.id.receivableConditionHeader_valueTextView);
    }
}
