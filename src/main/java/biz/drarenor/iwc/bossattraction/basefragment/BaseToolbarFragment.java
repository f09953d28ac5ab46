/*
 * Base for fragments whose layout may hold a Toolbar. After the activity is created it turns on
 * options menus and, if a view with id toolbar exists, installs it as the activity's support
 * action bar with a return-arrow up indicator. It assumes the host activity is an
 * AppCompatActivity and that the base fragment has set contentView and activity before
 * onActivityCreated. Subclasses opt into the up arrow and tabs by overriding the two boolean
 * hooks.
 */
package biz.drarenor.iwc.bossattraction.basefragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.tabs.TabHost;

/**
 * 含 Toolbar 的 Fragment 基底類別
 */
public abstract class BaseToolbarFragment<TabClass> extends BaseFragment implements TabHost<TabClass> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needed for the fragment to receive options-menu callbacks, including taps on the up
        // arrow.
        setHasOptionsMenu(true);

        setupToolbar();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super so no loading dialog outlives the fragment.
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void setupToolbar() {
        // A fragment with no inflated view skips toolbar setup entirely.
        if (contentView == null) return;
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            // getActionBar() is non-null here because setSupportActionBar was just called.
            // isHomeAsUpEnabled() is read only at this point, so later changes to its answer have
            // no effect.
            getActionBar().setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
            getActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_return_white_24dp);
        }
    }

    // 取得 Toolbar。如果畫面上沒有 Toolbar 則回傳 null
    protected Toolbar getToolbar() {
        return (Toolbar) contentView.findViewById(R.id.toolbar);
    }

    // 取得 ActionBar
    protected ActionBar getActionBar() {
        return ((AppCompatActivity) activity).getSupportActionBar();
    }

    // 更新 Toolbar 標題
    protected void setToolbarTitle(CharSequence title) {
        // The action bar is null when no toolbar was installed and the activity has none of its
        // own.
        if (getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }

    @Override
    public boolean isTabVisible() {
        // Toolbar fragments report no tabs unless a subclass overrides this.
        return false;
    }

    protected boolean isHomeAsUpEnabled() {
        return false;
    }

}
