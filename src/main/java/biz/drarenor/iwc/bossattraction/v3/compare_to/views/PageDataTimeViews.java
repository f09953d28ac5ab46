/*
 * Finds the title and time labels of a data-time row; both are looked up once and are null if
 * absent from the root.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.views;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class PageDataTimeViews {
    public TextView titleTextView;
    public TextView timeTextView;

    public PageDataTimeViews(View rootView) {
        titleTextView = (TextView) rootView.findViewById(R.id.pageDataTime_titleTextView);
        timeTextView  = (TextView) rootView.findViewById(R.id.pageDataTime_timeTextView);
    }
}
