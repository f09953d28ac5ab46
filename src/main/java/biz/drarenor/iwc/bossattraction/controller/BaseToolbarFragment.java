/*
 * Base for fragments that drive the activity toolbar. After the activity is created, it turns on
 * the options menu and installs the toolbar with the subclass's getTitle, a home-as-up flag from
 * showHomeAsUp and a return-arrow icon. It also dismisses any loading dialog on destroy and routes
 * goBack to the activity's back handling.
 */
package biz.drarenor.iwc.bossattraction.controller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;

public abstract class BaseToolbarFragment extends BaseFragment {
    @Override
    public String getClassName() {
        return this.getClass().getName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        setupToolbar();
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before the superclass tears the fragment down.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void goBack() {
        if (getActivity() == null)
            return;
        getActivity().onBackPressed();
    }

    /**
     * Does nothing when the activity layout has no toolbar id. Otherwise the activity must be an
     * AppCompatActivity, or the cast throws.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolbar == null)
            return;
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(getTitle());
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp());
        ((AppCompatActivity) activity).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_return_white_24dp);
    }

    protected boolean showHomeAsUp() {
        return true;
    }

    public abstract String getTitle();
}
