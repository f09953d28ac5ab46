/*
 * Logs the current user out and explains why in a notification, but only if the stored user is
 * still the account the job was created for. The notification is built like the other job
 * notifications. Its tap action is a broadcast to NotificationReceiver with no extras, and the
 * ticker and text both use the other-device tip string. RequestServiceFirstException from loading
 * user info propagates out of onRun to the job queue.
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
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.brodcast.NotificationReceiver;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.NotifyUserLogoutAction;
import biz.drarenor.iwc.bossattraction.navigation.PageRouter;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public class OtherDeviceLoginJob extends Job {

    /**
     * The account name is compared with the stored user info when the job runs, not when it is
     * queued.
     */
    private String expectedUserId;

    public OtherDeviceLoginJob(String expectedUserId) {
        super(new Params(300));
        this.expectedUserId = expectedUserId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws RequestServiceFirstException {
        // A user changed since the job was queued makes this a no-op. loadUserInfo throws when no
        // user info is stored.
        if (!AppManager.getUserProfileModule().loadUserInfo().getAccount().equals(expectedUserId)) {
            return;
        }
        // Order: listeners get the logout action first, then the login module logs out, and only
        // then is the user notified.
        HolderRegistry.getSharedHolder().postSticky(new NotifyUserLogoutAction());
        AppManager.getLoginModule().logoutWithTag("Other Device Login");
        Context context = AppApplication.getAppContext();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIcon())
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setAutoCancel(true)
                .setTicker(context.getString(R.string.other_device_login_tip))
                .setVisibility(1)
                .setDefaults(-1)
                .setContentTitle((CharSequence) getTitle(context))
                .setContentText(context.getString(R.string.other_device_login_tip));

        final Intent openMainIntent = new Intent(context, NotificationReceiver.class);
        // A fixed category string gives the id, which is also the request code. A PendingIntent
        // already made with this id for NotificationReceiver is reused with updated extras, and
        // the notification replaces any already shown under the same id.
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
     * From N up the result is null, which leaves the title unset.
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
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }
}
