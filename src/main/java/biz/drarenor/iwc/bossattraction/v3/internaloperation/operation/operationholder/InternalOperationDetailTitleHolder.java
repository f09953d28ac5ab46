package biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Caches the views of the internal-operation detail title row by id: the root layout, the date,
 * the on-day and accumulation column titles, and an arrow icon. The root layout is kept as a plain
 * View with no cast, so any view type with that id works.
 */
public class InternalOperationDetailTitleHolder {
    public View rootLayout;
    public TextView dateTextView;
    public TextView onDayTitleTextView;
    public TextView accumulationTitleTextView;
    public ImageView arrowImageView;

    public InternalOperationDetailTitleHolder(View view) {
        rootLayout = view.findViewById(R.id.internalOperationDetailTitle_rootLayout);
        dateTextView = (TextView) view.findViewById(R.id.internalOperationDetailTitle_dateTextView);
        onDayTitleTextView = (TextView) view.findViewById(R.id.internalOperationDetailTitle_onDayTitleTextView);
        accumulationTitleTextView = (TextView) view.findViewById(R.id.internalOperationDetailTitle_accumulationTitleTextView);
        arrowImageView = (ImageView) view.findViewById(R.id.internalOperationDetailTitle_arrowImageView);
    }
}
