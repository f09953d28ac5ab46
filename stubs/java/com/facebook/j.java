// Stand-in for the Facebook SDK's set-up class, named j by a code shrinker: a(Context) sets the SDK
// up for the application; nothing reaches Facebook.
package com.facebook;

import android.content.Context;

public final class j {
    private static Context applicationContext;

    private j() {
    }

    public static synchronized void a(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
