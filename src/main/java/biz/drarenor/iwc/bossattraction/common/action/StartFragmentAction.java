/*
 * Holds the Fragment for a StartFragment action and an optional tag; the one-argument constructor
 * leaves the tag null.
 */
package biz.drarenor.iwc.bossattraction.common.action;

import android.support.v4.app.Fragment;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class StartFragmentAction extends ValueHolder<ActionType> {

    private String tag;
    private Fragment fragment;

    public StartFragmentAction(Fragment fragment) {
        super(ActionType.StartFragment);
        this.fragment = fragment;
    }

    public StartFragmentAction(String tag, Fragment fragment) {
        super(ActionType.StartFragment);
        this.tag = tag;
        this.fragment = fragment;
    }

    public String getTag() {
        return tag;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
