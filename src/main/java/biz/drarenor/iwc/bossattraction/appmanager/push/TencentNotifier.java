/*
 * Handles push through the Tencent XG library: registerIfNeeded registers while logged in and
 * unregisters otherwise. XG hands back a token asynchronously. That token is uploaded only when it
 * differs from the token saved in shared preferences, and it is saved only after the server
 * accepts it. Unregistering needs a saved token; it sends the server request, empties the saved
 * token and then unregisters from XG.
 */
package biz.drarenor.iwc.bossattraction.appmanager.push;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.settings.NoopHelper;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class TencentNotifier extends PushNotifier {

    @Override
    public void registerIfNeeded() {
        // When logged out with no saved token, the unregister branch returns without doing
        // anything.
        if (AppManager.getLoginModule().isLoggedIn()) {
            this.register();
        } else {
            this.unregister();
        }
    }

    @Override
    public void register() {
        XGPushManager.registerPush(AppApplication.getAppContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                NoopHelper.doNothing("TecentCloudNotificationHelper", "registerXGService onSaveSuccess");
                String token = data.toString();
                // The token is taken from the callback data's string form.
                registerDeviceIfNeeded(token);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                NoopHelper.doNothing("TecentCloudNotificationHelper", "registerXGService onSaveFail");
            }
        });
    }

    private void registerDeviceIfNeeded(final String token) {
        NoopHelper.doNothing("TecentCloudNotificationHelper", "requestRegisterDeviceServiceIfNeed");
        if (StringUtils.isEmpty(token)) {
            return;
        }
        String savedToken = this.createService();
        // Example: saved "t1" and new "t1" returns here; a new "t2", or nothing saved, goes on to
        // upload.
        if (!StringUtils.isEmpty(savedToken) && savedToken.equals(token)) {
            return;
        }
        requestRegisterDevice(token);
    }

    private void requestRegisterDevice(final String token) {
        NoopHelper.doNothing("TecentCloudNotificationHelper", "requestRegisterDeviceService");
        this.registerDevice(token, PushPlatform.QQ, new ServiceRequest.ServiceCallback() {
            @Override
            public void onSuccess(Object result) {
                NoopHelper.doNothing("TecentCloudNotificationHelper", "requestRegisterDeviceService onRequestSuccess");
                // Saving only on success means a failed upload is retried on the next
                // registration, since the saved token still differs.
                saveToken(token);
            }

            @Override
            public void onError(ServiceException error) {
                NoopHelper.doNothing("TecentCloudNotificationHelper", "requestRegisterDeviceService onRequestFail");
            }
        });
    }

    private void saveToken(String token) {
        // Must match the key read in createService.
        final String KEY_STRING_XGTOKEN = "KEY_STRING_XGTOKEN";
        AppManager.getSharedPreferenceModule().getSharedPreferences().edit().putString(KEY_STRING_XGTOKEN, token).commit();
    }

    /**
     * Returns the saved token, or "" when none is saved.
     */
    public String createService() {
        final String KEY_STRING_XGTOKEN = "KEY_STRING_XGTOKEN";
        return AppManager.getSharedPreferenceModule().getSharedPreferences().getString(KEY_STRING_XGTOKEN, "");
    }

    public boolean hasToken() {
        return !StringUtils.isEmpty(this.createService());
    }

    @Override
    public void unregister() {
        // Without a saved token nothing is unregistered. The saved token is cleared here.
        if (!this.hasToken()) {
            return;
        }
        this.unregisterDevice(PushPlatform.QQ);
        // With the saved token empty, the next registration uploads even an unchanged XG token.
        this.saveToken("");
        // XG unregistration runs last; its result is only logged and does not restore the saved
        // token.
        this.unregisterPush();
    }

    private void unregisterPush() {
        NoopHelper.doNothing("TecentCloudNotificationHelper", "unRegisterXGService");
        XGPushManager.unregisterPush(AppApplication.getAppContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                NoopHelper.doNothing("TecentCloudNotificationHelper", "unRegisterXGService onSaveSuccess");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                NoopHelper.doNothing("TecentCloudNotificationHelper", "unRegisterXGService onSaveFail");
            }
        });
    }
}
