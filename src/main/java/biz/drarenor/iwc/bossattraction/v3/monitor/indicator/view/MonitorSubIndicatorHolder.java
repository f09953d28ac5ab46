/*
 * Finds the views of one sub-indicator row, its root layout, an indent view and the name, actual
 * and target value texts, by id under the given root view.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class MonitorSubIndicatorHolder {
    public View rootLayout;
    public View indentView;
    public TextView nameTextView;
    public TextView actualValueTextView;
    public TextView targetValueTextView;

    public MonitorSubIndicatorHolder(View rootView) {
        // If rootView itself carries this id, findViewById returns rootView, so rootLayout can be
        // the very view that was passed in.
        rootLayout = rootView.findViewById(R.id.monitorSubIndicator_rootLayout);
        indentView = rootView.findViewById(R.id.monitorSubIndicator_indentView);
        nameTextView = (TextView) rootView.findViewById(R.id.monitorSubIndicator_nameTextView);
        actualValueTextView = (TextView) rootView.findViewById(R.id.monitorSubIndicator_actualValueTextView);
        targetValueTextView = (TextView) rootView.findViewById(R.id.monitorSubIndicator_targetValueTextView);
    }
}
