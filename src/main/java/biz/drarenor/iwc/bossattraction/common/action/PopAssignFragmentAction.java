/*
 * Holds the Activity and fragment tag for a PopAssignFragment action, plus a cancelable flag that
 * starts true and is the only value changeable after construction.
 */
package biz.drarenor.iwc.bossattraction.common.action;

import android.app.Activity;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class PopAssignFragmentAction extends ValueHolder {

    private Activity activity;
    private String tag;
    private boolean cancelable = true;

    public PopAssignFragmentAction(Activity activity, String tag) {
        super(ActionType.PopAssignFragment);
        this.activity = activity;
        this.tag = tag;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
