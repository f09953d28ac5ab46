/*
 * Wraps the content of the popup opened from the "more" button. Its measured size drives where the
 * popup is placed.
 */
package biz.drarenor.iwc.bossattraction.workingcircle.navigation;

import android.view.View;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;

public class WorkingCircleViews {

    public View rootView;
    public LinearLayout financialWarningLayout;
    public LinearLayout collaborationLayout;


    public WorkingCircleViews(View rootView) {
        // The constructor parameter shadows this field, so the two lookups below search the passed
        // view, not the inner root stored here.
        this.rootView = rootView.findViewById(R.id.workingCircleBottomNavigation_rootLayout);
        financialWarningLayout = (LinearLayout) rootView.findViewById(R.id.workingCircleBottomNavigation_financialWarningLayout);
        collaborationLayout = (LinearLayout) rootView.findViewById(R.id.workingCircleBottomNavigation_collaborationLayout);
    }
}
