/*
 * Abstract base for activities that need a logged-in user and a network banner. Each onResume
 * registers a system connectivity receiver and two local-broadcast receivers, and each onPause
 * unregisters all three, so the two methods must stay paired. The local broadcasts
 * NOTIFY_NETWORK_DISCONNECTED and NOTIFY_NETWORK_CONNECTED show and hide the layout's
 * network_disconnect_view_layout banner, and login_require restarts the app at LauncherActivity.
 * On resume a logged-out user is sent to WelcomeActivity; for a logged-in one the profile is
 * refreshed and, unless the intent carries FROM_LOGIN, the account info is fetched again and
 * checked.
 */
package biz.drarenor.iwc.bossattraction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RestCallback;
import biz.drarenor.iwc.bossattraction.controller.login.LoginActivity;
import biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeActivity;
import biz.drarenor.iwc.bossattraction.receiver.NetworkReceiver;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.restfulengine.ServiceException;

import com.flurry.android.FlurryAgent;

public abstract class NetworkMonitorActivity extends BaseActivity {

    /**
     * Looked up by id on each network broadcast; null when the layout has no such view.
     */
    private FrameLayout mNetworkDisconnectViewLayout;

    private Button mNetworkDisconnectCancelBtn;

    // Restarts from the launcher when a login is required
    private BroadcastReceiver mockLoginRequireReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(NetworkMonitorActivity.this, LauncherActivity.class));
            finish();
        }
    };
    /**
     * Registered with the system for CONNECTIVITY_ACTION in onResume and unregistered in onPause.
     */
    private NetworkReceiver mNetworkReceiver = new NetworkReceiver();
    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(null != intent && null != intent.getAction()) {
                // Looks the banner views up again on every broadcast, so it works once the
                // subclass layout is set; without a banner both branches do nothing.
                createLoadingDialog();
                if(intent.getAction().equals("NOTIFY_NETWORK_CONNECTED")) {
                    // Only a visible banner is animated away, so an already hidden one gets no
                    // exit animation.
                    if(mNetworkDisconnectViewLayout != null && mNetworkDisconnectViewLayout.getVisibility() == View.VISIBLE) {
                        // execute animation
                        Animation animation = AnimationUtils.makeOutAnimation(NetworkMonitorActivity.this, true);
                        mNetworkDisconnectViewLayout.startAnimation(animation);
                        mNetworkDisconnectViewLayout.setVisibility(View.GONE);
                    }
                }
                else if(intent.getAction().equals("NOTIFY_NETWORK_DISCONNECTED")) {
                    if(mNetworkDisconnectViewLayout != null) {
                        // execute animation
                        Animation animation = AnimationUtils.loadAnimation(NetworkMonitorActivity.this, android.R.anim.fade_in);
                        mNetworkDisconnectViewLayout.startAnimation(animation);
                        mNetworkDisconnectViewLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        registerConnectivityReceiver();
        registerNetworkStateReceiver();
        createProgressDialog();
        if(AppManager.getLoginModule().isLoggedIn()) {
            // FROM_LOGIN skips the account fetch; the profile refresh below runs in both cases.
            if (!getIntent().getBooleanExtra("FROM_LOGIN", false)) {
                AppManager.getUserProfileModule().fetchUserInfo(new RestCallback() {
                    @Override
                    public void onResponse(final AccountInfo result) {
                        handleUserInfo(result);
                    }

                    @Override
                    public void onServiceError(ServiceException ex) {
                        // Errors are reported to Flurry and printed; the user stays on this
                        // screen.
                        FlurryAgent.onError(ex.getClass().getSimpleName(), ex.getMessage(), ex);
                        ex.printStackTrace();
                    }
                });
            }
            AppManager.getUserProfileModule().refreshUserProfile();
        }
        else{
            // NO_HISTORY keeps WelcomeActivity off the back stack once the user leaves it, and
            // finish removes this screen as well.
            Intent nextIntent = new Intent(this, WelcomeActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(nextIntent);
            finish();
        }
    }
    
    private void handleUserInfo(final AccountInfo result) {
        // A response with no entity logs the user out with a tag naming the reason and opens
        // LoginActivity; a non-null result needs no action.
        if(result == null) {
            AppManager.getLoginModule().logoutWithTag("GetUserInfoSuccess But Entity Null");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the three registrations made in onResume; Context.unregisterReceiver throws for
        // a receiver that is not registered, so the pairing must hold.
        unregisterReceiver(mNetworkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mockLoginRequireReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNetworkStateReceiver);
    }

    /**
     * Binds the banner and its cancel button, which hides the banner without waiting for the
     * network to return.
     */
    private void createLoadingDialog() {
        mNetworkDisconnectViewLayout = (FrameLayout) findViewById(R.id.network_disconnect_view_layout);
        mNetworkDisconnectCancelBtn = (Button) findViewById(R.id.network_disconnect_view_cancel_btn);
        if(mNetworkDisconnectCancelBtn != null) {
            mNetworkDisconnectCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mNetworkDisconnectViewLayout != null) {
                        mNetworkDisconnectViewLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Registers the login_require listener with the local broadcast manager.
     */
    private void createProgressDialog() {
        IntentFilter mockLoginRequireFilter = new IntentFilter();
        mockLoginRequireFilter.addAction("login_require");
        LocalBroadcastManager.getInstance(this).registerReceiver(mockLoginRequireReceiver, mockLoginRequireFilter);
    }

    private void registerNetworkStateReceiver() {
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("NOTIFY_NETWORK_DISCONNECTED");
        networkFilter.addAction("NOTIFY_NETWORK_CONNECTED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mNetworkStateReceiver, networkFilter);
    }

    private void registerConnectivityReceiver() {
        IntentFilter filterNetworkReceiver = new IntentFilter();
        filterNetworkReceiver.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This receiver is registered with the system rather than the local broadcast manager, so
        // onPause removes it with unregisterReceiver.
        registerReceiver(mNetworkReceiver, filterNetworkReceiver);
    }
}
