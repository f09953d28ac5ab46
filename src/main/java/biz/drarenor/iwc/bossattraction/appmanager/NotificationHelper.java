/*
 * Sets up push delivery and reacts to sign-in events. The constructor configures Tencent XG push
 * from string resources, keys one Firebase and one Tencent notifier by platform, and from API 26
 * creates a high-importance "Default" channel. On LOGIN and LOGOUT events it registers or
 * unregisters every notifier, but only while a token is stored. The notification switch, the
 * last-notify time and a rotating notification id live in default shared preferences.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.push.FirebaseNotifier;
import biz.drarenor.iwc.bossattraction.appmanager.push.PushNotifier;
import biz.drarenor.iwc.bossattraction.appmanager.push.TencentNotifier;

import com.tencent.android.tpush.XGPushConfig;

import java.util.Date;
import java.util.HashMap;

public class NotificationHelper implements AppModule {

    /**
     * The map is keyed by platform; getProvider returns null for a platform with no entry.
     */
    private HashMap<PushNotifier.PushPlatform, PushNotifier> providers;

    public NotificationHelper() {
        configurePush();
        providers = new HashMap<>();
        providers.put(PushNotifier.PushPlatform.Firebase, new FirebaseNotifier());
        providers.put(PushNotifier.PushPlatform.QQ, new TencentNotifier());
        NotificationManager manager = (NotificationManager)
                AppApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "Default" must match the one that onDefaultChannel assigns.
            NotificationChannel channel = new NotificationChannel("Default", "Default Notify", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * The support library 21 builder sets no channel, so from API 26 the notification is rebuilt
     * on the "Default" channel created above.
     */
    public static Notification onDefaultChannel(Context context, Notification notification) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return notification;
        }
        // recoverBuilder rebuilds a builder from the existing notification; only the channel id is
        // set anew.
        return Notification.Builder.recoverBuilder(context, notification).setChannelId("Default").build();
    }

    public PushNotifier getProvider(PushNotifier.PushPlatform platform) {
        return providers.get(platform);
    }

    private void configurePush() {
        Context appContext = AppApplication.getAppContext();
        // The access id resource must parse as a long, or Long.parseLong throws
        // NumberFormatException and the constructor fails.
        XGPushConfig.setAccessId(appContext, Long.parseLong(appContext.getString(R.string.xgAccessId)));
        XGPushConfig.setAccessKey(appContext, appContext.getString(R.string.xgAccessKey));
    }

    @Override
    public ModuleType getType() {
        return ModuleType.Notify;
    }

    @Override
    public void onEvent(String key) {
        Context appContext = AppApplication.getAppContext();

        // Both branches do nothing unless a token is stored.
        if (key.equals("LOGOUT")) {
            if(! AppManager.getLoginModule().isLoggedIn())
                return;

            for (PushNotifier notifier : providers.values()) {
                notifier.unregister();
            }
            cancelAllNotifications(appContext);
        } else if (key.equals("LOGIN")) {
            if(! AppManager.getLoginModule().isLoggedIn())
                return;

            for (PushNotifier notifier : providers.values()) {
                notifier.register();
            }

            // Signing in resets the last-notify time to now.
            setLastNotifyTimestamp(new Date().getTime());
        }
    }

    public void cancelAllNotifications(Context context){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Cycles through ids 0 to 29: a stored 0 gives 1, and a stored 29 gives (29 + 1) % 30 = 0. The
     * new id is committed before it is returned, so consecutive calls differ.
     */
    public int nextNotificationId() {
        final String key = "KEY_INT_NOTIFY_ID";
        SharedPreferences preferences = AppManager.getSharedPreferenceModule().getDefaultPreferences();
        int id = (preferences.getInt(key, 0) + 1) % 30;
        preferences.edit().putInt(key, id).commit();
        return id;
    }

    /**
     * The host is not kept, because this module only receives events through onEvent.
     */
    @Override
    public void setManager(ModuleHost host) {

    }

    /**
     * Calls registerIfNeeded on every notifier; no notification is cancelled here.
     */
    public void clearAll() {
        for (PushNotifier notifier : providers.values()) {
            notifier.registerIfNeeded();
        }
    }

    public void setNotificationEnabled(boolean enabled) {
        AppManager.getSharedPreferenceModule().getDefaultPreferences().edit()
                .putBoolean("KEY_BOOLEAN_NOTIFICATION", enabled)
                .commit();
    }

    /**
     * Notifications count as enabled until setNotificationEnabled(false) is committed.
     */
    public boolean isNotificationEnabled() {
        return AppManager.getSharedPreferenceModule().getDefaultPreferences()
                .getBoolean("KEY_BOOLEAN_NOTIFICATION", true);
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public long getLastNotifyTimestamp() {
        return AppManager.getSharedPreferenceModule().getDefaultPreferences()
                .getLong("KEY_LONG_LAST_NOTIFY_TIMESTAMP", 0);
    }

    public void setLastNotifyTimestamp(long timestamp) {
        AppManager.getSharedPreferenceModule().getDefaultPreferences().edit()
                .putLong("KEY_LONG_LAST_NOTIFY_TIMESTAMP", timestamp)
                .commit();
    }

}
