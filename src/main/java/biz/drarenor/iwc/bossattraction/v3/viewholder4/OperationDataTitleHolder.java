/*
 * Caches the title row of the operation data list. It has the same four parts as a data row, a
 * name, value, percent and arrow image, but uses the operationDataTitle ids.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class OperationDataTitleHolder {

    public TextView nameTextView;
    public TextView valueTextView;
    public TextView percentTextView;
    public ImageView arrowTextView;

    public OperationDataTitleHolder(View view) {
        nameTextView = (TextView) view.findViewById(R.id.operationDataTitle_nameTextView);
        valueTextView = (TextView) view.findViewById(R.id.operationDataTitle_valueTextView);
        percentTextView = (TextView) view.findViewById(R.id.operationDataTitle_percentTextView);
        arrowTextView = (ImageView) view.findViewById(R.id.operationDataTitle_arrowTextView);
    }
}
