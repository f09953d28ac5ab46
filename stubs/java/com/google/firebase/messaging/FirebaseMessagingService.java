// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: there is no connection to a
// push server; a test hands a RemoteMessage to deliver(...), which starts the app's messaging
// service (the one its manifest declares for MESSAGING_EVENT, or the class given) and calls its
// onMessageReceived, on the caller's thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

public class FirebaseMessagingService extends Service {
    /**
     * The intent action that a messaging service is declared for in the manifest.
     */
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /**
     * Called for each message that arrives.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands the message to each messaging service that the app's manifest declares; returns how
     * many got it.
     */
    public static int deliver(Context context, RemoteMessage message) {
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        int count = 0;
        for (ResolveInfo info : services) {
            try {
                Class<?> serviceClass = Class.forName(info.serviceInfo.name, true, context.getClassLoader());
                deliver(context, serviceClass.asSubclass(FirebaseMessagingService.class), message);
                count++;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("declared messaging service not found: " + info.serviceInfo.name, e);
            }
        }
        return count;
    }

    /**
     * Starts a service of the given class, hands it the message and stops it again.
     */
    public static void deliver(Context context, Class<? extends FirebaseMessagingService> serviceClass,
                               RemoteMessage message) {
        FirebaseMessagingService service;
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start " + serviceClass.getName(), e);
        }
        // Built by hand; the system never starts or binds it, so only onCreate, onMessageReceived
        // and onDestroy run.
        service.attachBaseContext(context);
        service.onCreate();
        try {
            service.onMessageReceived(message);
        } finally {
            service.onDestroy();
        }
    }
}
