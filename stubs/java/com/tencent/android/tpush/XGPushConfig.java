// Stand-in for the Tencent XG push SDK's XGPushConfig: the app's access id and key, kept in memory;
// XGPushManager will not register without them.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static long accessId;
    private static String accessKey;

    public static synchronized void setAccessId(Context context, long id) {
        accessId = id;
    }

    public static synchronized void setAccessKey(Context context, String key) {
        accessKey = key;
    }

    public static synchronized long getAccessId(Context context) {
        return accessId;
    }

    public static synchronized String getAccessKey(Context context) {
        return accessKey;
    }
}
