/*
 * Looks up the views of one financial report row. GroupFinancialViewHolder fills the two text
 * views and toggles the root and divider together.
 */
package biz.drarenor.iwc.bossattraction.controller.group.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class GroupFinancialHolder {

    public LinearLayout rootLayout;
    public TextView titleView;
    public TextView metaView;
    /**
     * A plain View, because GroupFinancialViewHolder only changes its visibility alongside the
     * row.
     */
    public View dividerLine;

    public GroupFinancialHolder(View rootView) {
        bindViews(rootView);

    }

    private void bindViews(View rootView) {
        rootLayout = (LinearLayout) rootView.findViewById(R.id.groupDetailFinancialReport_rootLayout);
        titleView = (TextView) rootView.findViewById(R.id.groupDetailFinancialReport_titleTextView);
        metaView = (TextView) rootView.findViewById(R.id.groupDetailFinancialReport_metaTextView);
        dividerLine = rootView.findViewById(R.id.groupDetailFinancialReport_dividerLine);
    }
}
