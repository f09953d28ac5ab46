/*
 * Caches the name, value and rate TextViews of one stock classification row, found once from the
 * passed view and exposed as public fields; an id absent from that view leaves its field null.
 */
package biz.drarenor.iwc.bossattraction.v3.stockproportion.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class StockClassificationHolder {

    public TextView nameTextView;
    public TextView valueTextView;
    public TextView rateTextView;

    public StockClassificationHolder(View convertView) {
        nameTextView = convertView.findViewById(R.id.stockClassificationData_nameTextView);
        valueTextView = convertView.findViewById(R.id.stockClassificationData_valueTextView);
        rateTextView = convertView.findViewById(R.id.stockClassificationData_rateTextView);
    }
}
