/*
 * Finds the two month labels and the tappable compare-month area in one row's layout.
 * ComparePeriodViewHolder writes into the labels and puts its click listener on the area.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.period.views;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class PeriodTitleViews {
    public TextView currentMonthTextView;
    public TextView compareMonthTextView;
    public View compareMonthLayout;

    public PeriodTitleViews(View rootView) {
        currentMonthTextView =  (TextView) rootView.findViewById(R.id.subjectComparePeriodTitle_currentMonthTextView);
        compareMonthTextView =  (TextView) rootView.findViewById(R.id.subjectComparePeriodTitle_compareMonthTextView);
        compareMonthLayout   =  rootView.findViewById(R.id.subjectComparePeriodTitle_compareMonthLayout);
    }
}
