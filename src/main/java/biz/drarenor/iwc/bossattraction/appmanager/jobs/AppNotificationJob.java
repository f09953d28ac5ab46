/*
 * Shows one system notification with the given message text, unless notifications are turned off
 * in the notify module. onRun builds the notification with NotificationCompat, sets its tap action
 * to a broadcast to NotificationReceiver with an open-app bundle, and posts it under an id from
 * PageRouter. The title and small icon depend on the Android version, through two helpers. The
 * queue hooks are empty.
 */
package biz.drarenor.iwc.bossattraction.appmanager.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.NotificationHelper;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.brodcast.NotificationReceiver;
import biz.drarenor.iwc.bossattraction.navigation.PageRouter;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public class AppNotificationJob extends Job {

    private String message;
    private static final String TAG = "biz.drarenor.iwc.bossattraction.appmanager.e.b.b";

    public AppNotificationJob(String message) {
        super(new Params(300));
        this.message = message;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        // Checked when the job runs, not when it is queued, so a setting changed in between still
        // applies.
        if (!AppManager.getNotifyModule().isNotificationEnabled() ){
            return;
        }
        Context context = AppApplication.getAppContext();

        // Visibility 1 is VISIBILITY_PUBLIC and defaults -1 is DEFAULT_ALL, so the text can show
        // on the lock screen with the default sound, vibration and lights; auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIcon())
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setAutoCancel(true)
                .setTicker(message)
                .setVisibility(1)
                .setDefaults(-1)
                .setContentTitle((CharSequence) getTitle(context))
                .setContentText(message);

        final Intent openMainIntent = new Intent(context, NotificationReceiver.class);
        openMainIntent.putExtras(PageRouter.newOpenAppBundle());
        // The id is both the PendingIntent request code and the notification id. With
        // FLAG_UPDATE_CURRENT, a later job that resolves to the same id updates the extras and
        // replaces the notification on screen.
        final int notificationId = PageRouter.resolveUserIndex("000000");
        final PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                notificationId,
                openMainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        Notification notification = NotificationHelper.onDefaultChannel(context, mBuilder.build());
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * Below Android N the title is the app name; from N up it is null, so no title line is set.
     */
    private String getTitle(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return context.getString(R.string.app_name);
        } else {
            return null;
        }
    }

    private int getSmallIcon() {
        final boolean mUseWhiteIcon = (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.LOLLIPOP);
        return mUseWhiteIcon ? R.mipmap.notification : R.mipmap.ic_launcher;
    }
    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(
            Throwable throwable,
            int runCount,
            int maxRunCount) {
        return null;
    }
}
