/*
 * Holds the Activity for a PopBackStackFragment action; it is fixed at construction.
 */
package biz.drarenor.iwc.bossattraction.common.action;

import android.app.Activity;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class PopBackStackFragmentAction extends ValueHolder {

    private Activity activity;

    public PopBackStackFragmentAction(Activity activity) {
        super(ActionType.PopBackStackFragment);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
