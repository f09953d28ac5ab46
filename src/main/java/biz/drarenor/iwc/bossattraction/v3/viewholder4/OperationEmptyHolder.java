/*
 * Caches the empty-state views of an operation page. These are the root, the titles, an image and
 * three tip texts. The three tip texts are also collected into one array so callers can handle
 * them as a group.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class OperationEmptyHolder {

    public View rootLayout;

    public TextView titleTextView;

    public TextView picTitleTextView;

    public ImageView imageView;

    public TextView tipTextView;
    public TextView erpMaintainTextView;
    public TextView manualMaintainTextView;

    public View[] tipViews;

    public OperationEmptyHolder(View view) {
        rootLayout = view.findViewById(R.id.operationEmptyLayout_rootLayout);
        titleTextView = (TextView) view.findViewById(R.id.operationEmptyLayout_titleTextView);
        picTitleTextView = (TextView) view.findViewById(R.id.operationEmptyLayout_picTitleTextView);
        imageView = (ImageView) view.findViewById(R.id.operationEmptyLayout_imageView);
        tipTextView = (TextView) view.findViewById(R.id.operationEmptyLayout_tipTextView);
        erpMaintainTextView = (TextView) view.findViewById(R.id.operationEmptyLayout_erpMaintainTextView);
        manualMaintainTextView = (TextView) view.findViewById(R.id.operationEmptyLayout_manualMaintainTextView);
        // The array stores the references found just above, so it must be built after those three
        // lookups. Built earlier, it would hold nulls.
        tipViews = new View[]{
                tipTextView,
                erpMaintainTextView,
                manualMaintainTextView
        };
    }
}
