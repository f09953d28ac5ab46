// Stand-in for the Tencent XG push SDK's XGPushManager: registration gives the device a token made
// in memory (a random id, kept until the process ends), answers the callback and tells the app's
// push receivers, as the SDK does; nothing reaches a server. Registration fails while XGPushConfig
// holds no access id or key.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushManager {
    /**
     * Error code for a registration without access id or key.
     */
    public static final int ERROR_NO_ACCESS = 10001;

    private static String token;
    private static boolean registered;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (XGPushConfig.getAccessId(context) <= 0 || isEmpty(XGPushConfig.getAccessKey(context))) {
            if (callback != null) {
                callback.onFail(null, ERROR_NO_ACCESS, "access id or key not set");
            }
            XGPushBaseReceiver.deliver(context, XGPushBaseReceiver.feedback(XGPushBaseReceiver.TYPE_REGISTER, ERROR_NO_ACCESS));
            return;
        }
        String deviceToken;
        synchronized (XGPushManager.class) {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            registered = true;
            deviceToken = token;
        }
        if (callback != null) {
            // Answers at once, on the caller's thread. The SDK answers later, after its server
            // replies.
            callback.onSuccess(deviceToken, 0);
        }
        XGPushBaseReceiver.deliver(context, XGPushBaseReceiver.feedback(XGPushBaseReceiver.TYPE_REGISTER, 0)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, deviceToken));
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        synchronized (XGPushManager.class) {
            registered = false;
        }
        if (callback != null) {
            callback.onSuccess(null, 0);
        }
        XGPushBaseReceiver.deliver(context, XGPushBaseReceiver.feedback(XGPushBaseReceiver.TYPE_UNREGISTER, 0));
    }

    public static synchronized boolean isRegistered() {
        return registered;
    }

    /**
     * The device token, or null before the first registration.
     */
    public static synchronized String getToken() {
        return token;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
