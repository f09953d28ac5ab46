/*
 * Holds the name and value column titles of a receivable detail title row, looked up once from its
 * item view.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ReceivableDetailTitleHolder {

    public TextView nameTitleText;
    public TextView valueTitleText;

    public ReceivableDetailTitleHolder(View itemView) {
        nameTitleText = (TextView) itemView.findViewById(R.id.receivableDetailTitle_nameTitleTextView);
        valueTitleText = (TextView) itemView.findViewById(R.id.receivableDetailTitle_valueTitleTextView);
    }
}
