/*
 * Finds the name and target value text views of an indicator title under the given root view;
 * callers write into the public fields directly.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class MonitorIndicatorTitleHolder {
    public TextView nameTextView;
    public TextView targetValueTextView;

    public MonitorIndicatorTitleHolder(View rootView) {
        nameTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorTitle_nameTextView);
        targetValueTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorTitle_targetValueTextView);
    }
}
