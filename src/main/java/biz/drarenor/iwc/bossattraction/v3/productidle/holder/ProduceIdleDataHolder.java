/*
 * Caches the four TextViews of a produce-idle data row, looked up once from the given view so
 * binding code can set text without repeated findViewById calls.
 */
package biz.drarenor.iwc.bossattraction.v3.productidle.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProduceIdleDataHolder {

    public TextView nameTextView;
    public TextView quantityTextView;
    public TextView daysTextView;
    public TextView amountTextView;

    public ProduceIdleDataHolder(View convertView) {
        // Each lookup yields null if convertView lacks that id.
        nameTextView = convertView.findViewById(R.id.produceIdleData_nameTextView);
        quantityTextView = convertView.findViewById(R.id.produceIdleData_quantityTextView);
        daysTextView = convertView.findViewById(R.id.produceIdleData_daysTextView);
        amountTextView = convertView.findViewById(R.id.produceIdleData_amountTextView);
    }
}
