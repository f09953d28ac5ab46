/*
 * Finds the date, actual value and target value text views of one row of trending data under the
 * given root view. Each field is filled once in the constructor and then written by callers.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class MonitorIndicatorTrendingDataHolder {
    public TextView dateTextView;
    public TextView actualValueTextView;
    public TextView targetValueTextView;

    public MonitorIndicatorTrendingDataHolder(View rootView) {
        dateTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorTrendingData_dateTextView);
        actualValueTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorTrendingData_actualValueTextView);
        targetValueTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorTrendingData_targetValueTextView);
    }
}
