// Stand-in for Firebase's app set-up, named a_2 by a code shrinker: a(Context) sets up the one
// default app for this process (later calls keep the first).
package com.google.firebase;

import android.content.Context;

public class a_2 {
    private static a_2 defaultApp;

    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    public static synchronized a_2 a(Context context) {
        if (defaultApp == null) {
            defaultApp = new a_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return defaultApp;
    }

    /**
     * The default app, or null before a(Context).
     */
    public static synchronized a_2 getInstance() {
        return defaultApp;
    }

    public Context getContext() {
        return context;
    }
}
