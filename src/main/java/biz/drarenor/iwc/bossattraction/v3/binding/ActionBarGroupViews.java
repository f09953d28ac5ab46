/*
 * Looks up the action-bar group's root layout and name label once from an inflated view, so
 * callers reach them through plain public fields.
 */
package biz.drarenor.iwc.bossattraction.v3.binding;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ActionBarGroupViews {
    public View rootLayout;
    public TextView nameTextView;

    public ActionBarGroupViews(View rootView) {
        this.rootLayout = rootView.findViewById(R.id.actionBarGroup_rootLayout);
        this.nameTextView = (TextView) rootView.findViewById(R.id.actionBarGroup_nameTextView);
    }
}
