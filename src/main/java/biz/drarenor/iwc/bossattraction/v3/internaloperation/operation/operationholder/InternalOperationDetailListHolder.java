/*
 * Caches the views of one internal-operation detail row: the date, the same-day value, the
 * subtotal value and an arrow icon. Each is found by id once from the row view, so the view holder
 * can set them on every bind without searching again.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class InternalOperationDetailListHolder {
    public TextView dateTextView;
    public TextView onDayValueTextView;
    public TextView subtotalValueTextView;
    public ImageView arrowImageView;

    public InternalOperationDetailListHolder(View view) {
        dateTextView = (TextView) view.findViewById(R.id.internalOperationDetailList_dateTextView);
        onDayValueTextView = (TextView) view.findViewById(R.id.internalOperationDetailList_onDayValueTextView);
        subtotalValueTextView = (TextView) view.findViewById(R.id.internalOperationDetailList_subtotalValueTextView);
        arrowImageView = (ImageView) view.findViewById(R.id.internalOperationDetailList_arrowImageView);
    }
}
