// Stand-in for Firebase's FirebaseInstanceIdService: told when the instance token changes. A test
// calls refreshToken(...), which gives FirebaseInstanceId a new token and calls onTokenRefresh of
// the app's service (the one its manifest declares for INSTANCE_ID_EVENT, or the class given), on
// the caller's thread.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

public class FirebaseInstanceIdService extends Service {
    /**
     * The intent action that an instance id service is declared for in the manifest.
     */
    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    /**
     * Called after the token has changed; FirebaseInstanceId gives the new one.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Replaces the token and tells each instance id service that the app's manifest declares;
     * returns how many were told.
     */
    public static int refreshToken(Context context) {
        FirebaseInstanceId.getInstance().newToken();
        Intent intent = new Intent(ACTION_INSTANCE_ID_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        int count = 0;
        for (ResolveInfo info : services) {
            try {
                Class<?> serviceClass = Class.forName(info.serviceInfo.name, true, context.getClassLoader());
                tell(context, serviceClass.asSubclass(FirebaseInstanceIdService.class));
                count++;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("declared instance id service not found: " + info.serviceInfo.name, e);
            }
        }
        return count;
    }

    /**
     * Replaces the token and tells a service of the given class.
     */
    public static void refreshToken(Context context, Class<? extends FirebaseInstanceIdService> serviceClass) {
        FirebaseInstanceId.getInstance().newToken();
        tell(context, serviceClass);
    }

    private static void tell(Context context, Class<? extends FirebaseInstanceIdService> serviceClass) {
        FirebaseInstanceIdService service;
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start " + serviceClass.getName(), e);
        }
        // Built by hand; the system never starts or binds it, so only onCreate, onTokenRefresh and
        // onDestroy run.
        service.attachBaseContext(context);
        service.onCreate();
        try {
            service.onTokenRefresh();
        } finally {
            service.onDestroy();
        }
    }
}
