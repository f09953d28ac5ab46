/*
 * Finds the date label, swipe refresh layout and list of an operating indicator detail screen
 * under the given root view, filling each public field once in the constructor; an id missing from
 * the layout leaves its field null.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.operating.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class OperatingIndicatorDetailHolder {
    public TextView dateTextView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public OperatingIndicatorDetailHolder(View rootView) {
        dateTextView = (TextView) rootView.findViewById(R.id.operatingIndicatorDetail_dateTextView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.operatingIndicatorDetail_refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.operatingIndicatorDetail_recyclerView);
    }
}
