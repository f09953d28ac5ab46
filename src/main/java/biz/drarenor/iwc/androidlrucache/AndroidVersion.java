package biz.drarenor.iwc.androidlrucache;

import android.os.Build;

/**
 * Checks of the platform version the app runs on.
 */
public class AndroidVersion {

    /**
     * API 8 (Android 2.2) or later.
     */
    public static boolean isFroyoOrLater() {
        // SDK_INT is the API level of the device the app runs on, not the level it was built
        // against.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * API 9 (Android 2.3) or later.
     */
    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
