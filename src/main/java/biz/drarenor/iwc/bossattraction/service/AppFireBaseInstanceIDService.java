/*
 * Handles Firebase instance-ID token refreshes by marking Firebase push as unregistered, then
 * asking the Firebase provider from AppManager's notify module to register if needed. The token
 * value is read only so it can be passed to the logging calls. The registration call itself takes
 * no argument here.
 */
package biz.drarenor.iwc.bossattraction.service;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.push.FirebaseNotifier;
import biz.drarenor.iwc.bossattraction.appmanager.push.PushNotifier;
import biz.drarenor.iwc.bossattraction.settings.NoopHelper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class AppFireBaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "AppFireBaseInstanceIDService";

    @Override
    public void onTokenRefresh() {
        NoopHelper.doNothing(TAG, "=========onTokenRefresh========");

        // The flag is cleared before registerIfNeeded runs, so that call sees an unregistered
        // state after every refresh.
        FirebaseNotifier.setRegistered(false);
        String idToken = FirebaseInstanceId.getInstance().e();
        AppManager.getNotifyModule().getProvider(PushNotifier.PushPlatform.Firebase).registerIfNeeded();

        NoopHelper.doNothing(TAG, "idToken : " + idToken);
    }
}
