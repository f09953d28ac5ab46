package biz.drarenor.iwc.bossattraction.v3.shipment.overview.views;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Title row above the overview chart pager: the titles of the line and the bar chart and a hint
 * shown in agent mode.
 */
public class ChartTitleViews {
    public View rootLayout;
    public TextView lineTitle;
    public TextView barTitle;
    public TextView hintText;

    /**
     * Finds all four views in the given view; a field is null when its id is not found there.
     */
    public ChartTitleViews(View view) {
        rootLayout = view.findViewById(R.id.internalOperationDetailChart_titleLayout);
        lineTitle = (TextView) view.findViewById(R.id.internalOperationDetailChart_lineTitleTextView);
        barTitle = (TextView) view.findViewById(R.id.internalOperationDetailChart_barTitleTextView);
        hintText = (TextView) view.findViewById(R.id.internalOperationDetailChart_hintTextView);
    }
}
