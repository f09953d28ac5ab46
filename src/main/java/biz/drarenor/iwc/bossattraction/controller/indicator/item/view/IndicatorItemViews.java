/*
 * Finds a period row's title and subtitle views once, so binding code can set them without further
 * lookups; either field is null if the row lacks its id.
 */
package biz.drarenor.iwc.bossattraction.controller.indicator.item.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Title and subtitle of a period row (mgmt_score_title_layout).
 */
public class IndicatorItemViews {
    public TextView titleText;
    public TextView subtitleText;

    public IndicatorItemViews(View itemView) {
        titleText = (TextView) itemView.findViewById(R.id.mgmtScoreTitle_titleTextView);
        subtitleText = (TextView) itemView.findViewById(R.id.mgmtScoreTitle_subtitleTextView);
    }
}
