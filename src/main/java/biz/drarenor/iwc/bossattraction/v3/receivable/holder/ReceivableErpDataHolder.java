/*
 * Holds the root layout, name and value labels and the arrow image of one ERP data row. The casts
 * require the row's root to be a LinearLayout and the arrow to be an ImageView.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ReceivableErpDataHolder {
    public LinearLayout rootLayout;
    public TextView nameText;
    public TextView valueText;
    public ImageView arrowImage;

    public ReceivableErpDataHolder(View itemView) {

        rootLayout = (LinearLayout) itemView.findViewById(R.id.receivableErpData_rootLayout);
        nameText = (TextView) itemView.findViewById(R.id.receivableErpData_nameTextView);
        valueText = (TextView) itemView.findViewById(R.id.receivableErpData_valueTextView);
        arrowImage = (ImageView) itemView.findViewById(R.id.receivableErpData_arrowImageView);
    }
}
