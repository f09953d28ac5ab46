/*
 * Caches one operation data row, made of a name, a value, a percent text and an arrow image,
 * looked up by the operationData ids.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class OperationDataHolder {

    public TextView nameTextView;
    public TextView valueTextView;
    public TextView percentTextView;
    public ImageView arrowImageView;

    public OperationDataHolder(View view) {
        nameTextView = (TextView) view.findViewById(R.id.operationData_nameTextView);
        valueTextView = (TextView) view.findViewById(R.id.operationData_valueTextView);
        percentTextView = (TextView) view.findViewById(R.id.operationData_percentTextView);
        arrowImageView = (ImageView) view.findViewById(R.id.operationData_arrowImageView);
    }
}
