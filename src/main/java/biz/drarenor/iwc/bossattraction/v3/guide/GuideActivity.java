/*
 * Runs the first-run setup guide. On creation it listens for local "login_require" broadcasts,
 * shows a full-screen loading view and queues SetupWorkingCircleFragment in the hidden container,
 * then asks the default group permission for its permissions. If the response holds the required
 * function permission, the loading view gives way to the fragment container and full screen is
 * cleared. Otherwise, or when the request fails, the user is sent to HomeActivity. While resumed,
 * the activity swaps in fragments carried by StartFragment actions on the shared holder, and the
 * back key unwinds those pages before the activity finishes.
 */
package biz.drarenor.iwc.bossattraction.v3.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import biz.drarenor.iwc.bossattraction.BaseActivity;
import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.LauncherActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.ActionType;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.core.restful.security.permissions.permissiondata.PermissionsResponse;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;
import biz.drarenor.iwc.restfulengine.ServiceException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideActivity extends BaseActivity {
    private View loadingLayout;

    private View fragmentContainer;

    /**
     * Registered in onCreate and removed only in onDestroy, so a "login_require" broadcast still
     * sends the user to LauncherActivity and finishes this activity while it is paused.
     */
    private BroadcastReceiver loginRequireReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(GuideActivity.this, LauncherActivity.class));
            GuideActivity.this.finish();
        }
    };

    /**
     * Only StartFragment values are acted on and every other value is ignored. The cast assumes
     * that any holder carrying StartFragment is a StartFragmentAction.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(final ValueHolder holder) {
            if (holder.getValue() == ActionType.StartFragment) {
                handleStartFragment((StartFragmentAction) holder);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerLoginReceiver();

        setContentView(R.layout.guide_activity);

        // Hides the container before the first page is committed, so that page stays out of sight
        // until checkAccess succeeds.
        createLoadingDialog();

        // The first page is added to the back stack, so the entry count is 1 from here on, and
        // onBackPressed treats a count of 1 as the last page.
        showPageFragment(SetupWorkingCircleFragment.newInstance());

        // Runs after createLoadingDialog because the permission callback uses the loadingLayout
        // and fragmentContainer fields that it looks up.
        checkAccess();
    }

    private void createLoadingDialog() {
        setFullScreen(true);

        fragmentContainer = findViewById(R.id.guideActivity_fragmentContainer);
        fragmentContainer.setVisibility(View.GONE);

        loadingLayout = findViewById(R.id.guideActivity_loadLayout);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listening only between onResume and onPause means StartFragment actions posted while
        // paused are not handled here.
        registerEventListener();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterEventListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterLoginReceiver();
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        // The fragment now shown in the container gets the first chance to consume the back press;
        // if it returns true, nothing else happens.
        final Fragment fragment = createProgressDialog();
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }

        // For example, the guide page plus one pushed page gives a count of 2, and popping returns
        // to the guide page. At a count of 1 the activity finishes instead of emptying the
        // container.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStackImmediate();
            fm.executePendingTransactions();
        } else {
            finish();
        }
    }

    /**
     * Returns whatever fragment occupies the guide container, or null when none does; null fails
     * the instanceof check in onBackPressed.
     */
    private Fragment createProgressDialog() {
        return getSupportFragmentManager().findFragmentById(R.id.guideActivity_fragmentContainer);
    }

    private void registerLoginReceiver() {
        final IntentFilter filter = new IntentFilter();

        filter.addAction("login_require");

        LocalBroadcastManager.getInstance(this).registerReceiver(loginRequireReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginRequireReceiver);
    }

    private void registerEventListener() {
        // The isRegistered check keeps the listener from being added twice to the shared holder.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().registerListener(eventListener);
        }
    }

    private void unregisterEventListener() {
        HolderRegistry.getSharedHolder().unregisterListener(eventListener);
    }

    private void handleStartFragment(final StartFragmentAction action) {
        // A BaseFragment uses its own class name as the back-stack tag; any other fragment uses
        // the tag carried by the action.
        if (action.getFragment() instanceof BaseFragment) {
            showPageFragment((BaseFragment) action.getFragment());
        } else {
            replaceFragment(action.getTag(), action.getFragment());
        }
    }

    protected void showPageFragment(final BaseFragment fragment) {
        replaceFragment(fragment.getClassName(), fragment);
    }

    /**
     * Replaces the container's current fragment and records a back-stack entry under the given
     * tag. commit is asynchronous, so the new page appears once the transaction runs.
     */
    protected void replaceFragment(final String tag, final Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.guideActivity_fragmentContainer, fragment);
        transaction.addToBackStack(tag);

        transaction.commit();
    }

    /**
     * Each branch sets one of FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN and clears the other,
     * so the two flags are never both set.
     */
    private void setFullScreen(boolean isTrue) {
        if (isTrue) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void checkAccess() {
        addAppListener(new PermissionCallback() {
            @Override
            public void onSuccess(final PermissionsResponse permissions) {
                // The permission state is read only after the response arrives; without the
                // permission, the guide is skipped and the user goes to HomeActivity.
                if (hasFunctionPermission()) {
                    loadingLayout.setVisibility(View.GONE);
                    fragmentContainer.setVisibility(View.VISIBLE);
                    setFullScreen(false);
                } else {
                    gotoHome();
                }
            }

            @Override
            public void onFailure(final ServiceException exception) {
                gotoHome();
            }
        });
    }

    private void addAppListener(final PermissionCallback listener) {
        AppManager.getDefaultGroupPermission().requestPermissions(listener);
    }

    /**
     * True only when the default group permission holds this fixed permission code.
     */
    private boolean hasFunctionPermission() {
        return AppManager.getDefaultGroupPermission().hasPermission(
                "0000100041");
    }

    private void gotoHome() {
        final Intent intent = new Intent(this, HomeActivity.class);

        // getExtras() is null when the guide was started without extras; otherwise they are
        // forwarded so HomeActivity receives the same launch data.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }

        overridePendingTransition(R.anim.sliding_in_right, R.anim.sliding_out_right);
        startActivity(intent);
        // Finishing removes the guide from the task, so pressing back in HomeActivity does not
        // return here.
        finish();
    }
}
