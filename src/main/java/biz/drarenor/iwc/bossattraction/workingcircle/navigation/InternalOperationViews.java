/*
 * Looks up the working-circle bottom bar's item layouts, including the "more" button, in an
 * inflated root. It keeps them in public fields for WorkingCircleTab to wire up, highlight and
 * hide.
 */
package biz.drarenor.iwc.bossattraction.workingcircle.navigation;

import android.view.View;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;

public class InternalOperationViews {
    public View rootView;

    public LinearLayout operatingMonitorLayout;
    public LinearLayout internalOperationLayout;
    public LinearLayout compareToLayout;
    public LinearLayout collaborationLayout;
    public LinearLayout moreLayout;
    public LinearLayout financialWarningLayout;
    public LinearLayout operatingPerformanceLayout;

    public View[] allLayouts;

    public InternalOperationViews(View rootView) {
        this.rootView = rootView;

        operatingMonitorLayout = (LinearLayout) rootView.findViewById(R.id.internalOperationBottomNavigation_operatingMonitorLayout);
        internalOperationLayout = (LinearLayout) rootView.findViewById(R.id.internalOperationBottomNavigation_internalOperationLayout);
        compareToLayout = (LinearLayout) rootView.findViewById(R.id.internalOperationBottomNavigation_compareToLayout);
        collaborationLayout = (LinearLayout) rootView.findViewById(R.id.internalOperationBottomNavigation_collaborationLayout);
        financialWarningLayout = (LinearLayout) rootView.findViewById(R.id.internalOperationBottomNavigation_financialWarningLayout);
        operatingPerformanceLayout = (LinearLayout) rootView.findViewById(R.id.internalOperationBottomNavigation_operatingPerformanceLayout);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.internalOperationBottomNavigation_moreLayout);

        // moreLayout is left out of this array, so updateSelection never highlights or clears it,
        // since it opens the popup rather than a section. The other six items all take part,
        // including financial warning and collaboration while they are hidden, so their selected
        // state stays in sync for when they reappear.
        allLayouts = new View[]{
                internalOperationLayout, compareToLayout, collaborationLayout, financialWarningLayout, operatingPerformanceLayout, operatingMonitorLayout};
    }
}
