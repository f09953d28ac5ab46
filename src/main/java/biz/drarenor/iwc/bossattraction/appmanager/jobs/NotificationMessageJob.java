/*
 * Turns an incoming MessageBody into local notifications by requesting the message list and
 * waiting for the reply. onRun skips bodies that are not newer than the stored last-notify time.
 * Otherwise it registers on the shared HolderRegistry, posts a NotificationListRequest, and spins
 * until onEventReceived, on a background thread, delivers data or 15 seconds pass. The reply is
 * filtered down to unread messages newer than the last-notify time, and that time moves forward as
 * it is filtered. Each message is shown if the user is logged in and notifications are on. Three
 * category ids then trigger a group refresh.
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
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.RequestGroupUserListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.NotificationListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.SendNotificationListResult;
import biz.drarenor.iwc.bossattraction.brodcast.NotificationReceiver;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.navigation.PageRouter;
import biz.drarenor.iwc.bossattraction.settings.NoopHelper;
import biz.drarenor.iwc.bossattraction.v3.event.GroupUserExitEvent;
import biz.drarenor.iwc.core.restful.external.notification.model.GroupUserRequest;
import biz.drarenor.iwc.core.restful.external.notification.model.MessageBody;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationList;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationMessage;
import biz.drarenor.iwc.dispatcher.api.BackgroundEventListener;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Use Polling
 */
public class NotificationMessageJob extends Job implements BackgroundEventListener<ValueHolder> {

    private static final String TAG = "NotificationMessageJob";
    /**
     * The longest time onRun waits for the list reply, in milliseconds, counted from startTime.
     */
    private long waitTimeoutMillis = 15000;
    private long startTime;
    private MessageBody notifyInfo;
    /**
     * Written on the event thread and read on the job thread after the wait, hence volatile. It
     * stays null if no data reply arrives before the timeout.
     */
    private volatile List<NotificationMessage> needNotifyMessages;
    /**
     * Cleared by the timeout check or by a data reply. It is volatile so that the spinning loop in
     * onRun sees the write made on the event thread.
     */
    private volatile boolean polling = true;


    public NotificationMessageJob(MessageBody info) {
        super(new Params(300)
                .a(5000L)
                .a()
                .a("Notification")
                .b());
        notifyInfo = info;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        NoopHelper.doNothing(TAG, Thread.currentThread().getId() + " onRun start");
        if (!shouldNotify(notifyInfo)) {
            NoopHelper.doNothing(TAG, "isNeedNotify : false");
            return;
        }
        // Registering before the request is posted means the job is already listening when the
        // reply comes; the check prevents a second registration.
        if (!HolderRegistry.getSharedHolder().isRegistered(this)) {
            HolderRegistry.getSharedHolder().register(this);
        }
        HolderRegistry.getSharedHolder().post(new NotificationListRequest(true));   // send request message list job
        startTime = System.currentTimeMillis();
        // Busy wait that ends when a HasData reply sets polling to false or when 15 seconds have
        // passed since startTime. Replies in any other state keep it running.
        while (polling) {
            if (isWaitTimeout()) {
                polling = false;
            }
        }

        HolderRegistry.getSharedHolder().unregister(this);

        // After a timeout needNotifyMessages is still null and nothing is shown. Login state and
        // the notification setting are read here, after the wait.
        if (needNotifyMessages != null && !needNotifyMessages.isEmpty() && AppManager.getLoginModule().isLoggedIn()) {
            NoopHelper.doNothing(TAG, "has needNotifyMessages ");
            if (AppManager.getNotifyModule().isNotificationEnabled()) {
                NoopHelper.doNothing(TAG, "isNotificationEnable true ");
                for (NotificationMessage message : needNotifyMessages) {
                    showNotification(message);
                }
            }
        }
        NoopHelper.doNothing(TAG, Thread.currentThread().getId() + " onRun end");

        // Runs whether or not a notification was shown, but not when shouldNotify returned false,
        // because onRun has already returned then.
        switch (notifyInfo.getCategoryId()) {
            case "003002":
            case "003004":
            case "003005":
                refreshAfterNotify();
                break;
            default:
                break;
        }
    }

    private void refreshAfterNotify() {
        // The body content is parsed as GroupUserRequest JSON. Its group uuid drives a user-list
        // request for that group and a group-list result, and category 003005 alone also posts a
        // GroupUserExitEvent with the account.
        GroupUserRequest request = new Gson().fromJson(notifyInfo.getContent(), GroupUserRequest.class);
        HolderRegistry.getSharedHolder().post(new RequestGroupUserListRequest(true, request.getGroupUuid()));
        HolderRegistry.getSharedHolder().post(new FlaggedResult(RequestType.RequestGroupList, true));
        if ("003005".equals(notifyInfo.getCategoryId())) {
            HolderRegistry.getSharedHolder().post(new GroupUserExitEvent(request.getGroupUuid(), request.getUserAccount()));
        }
    }

    private boolean isWaitTimeout() {
        return System.currentTimeMillis() - startTime >= waitTimeoutMillis;
    }

    private void showNotification(NotificationMessage message) {
        Context context = AppApplication.getAppContext();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIcon())
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setTicker(message.getContent())
                .setAutoCancel(true)
                .setVisibility(1)
                .setDefaults(-1)
                .setContentTitle((CharSequence) getNotificationTitle(context, message))
                .setContentText(message.getContent());

        // The id comes from the message category and is also the PendingIntent request code. Two
        // messages whose categories resolve to the same id share one notification slot: the later
        // one replaces the earlier, and FLAG_UPDATE_CURRENT gives the intent the later message's
        // extras.
        final int notificationId = PageRouter.resolveUserIndex(message.getCategoryId());
        final PendingIntent contentIntent = createContentIntent(context, message, notificationId);
        mBuilder.setContentIntent(contentIntent);
        Notification notification = NotificationHelper.onDefaultChannel(context, mBuilder.build());
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, notification);
    }

    private String getNotificationTitle(Context context, NotificationMessage message) {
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

    /**
     * A msgTime of 0 always passes. Otherwise the body must be strictly newer than the stored
     * time: with 1000 stored, 1000 is rejected and 1001 accepted.
     */
    private boolean shouldNotify(MessageBody info) {
        if (info.getMsgTime() == 0) {
            return true;
        }
        return info.getMsgTime() > getLastNotifyTime();
    }


    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        NoopHelper.doNothing(TAG, Thread.currentThread().getId() + "onCancel");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(
            Throwable throwable,
            int runCount,
            int maxRunCount) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onEventReceived(ValueHolder event) {
        if (event.getValue() == RequestType.SendNotificationList) {
            // A HasData reply makes the handler return true, which sets polling to false and ends
            // the wait. Any other state sets polling to true, so the wait runs on until the
            // timeout.
            polling = !handleSendNotificationList((SendNotificationListResult) event);
        }
    }

    private boolean handleSendNotificationList(SendNotificationListResult result) {
        switch (result.getState()) {
            case HasData:
                needNotifyMessages = filterNewMessages(result.getData());
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the unread messages created after the last notify time, oldest first,
     * and advances the last notify time past every newer message.
     *
     * @param notificationList
     */
    private List<NotificationMessage> filterNewMessages(NotificationList notificationList) {
        List<NotificationMessage> newMessages = new ArrayList<>();
        if (notificationList.getMessages() == null || notificationList.getMessages().isEmpty()) {
            return newMessages;
        }

        // Read once before the loop, so the updates made below do not move the threshold for later
        // messages in this call.
        long lastNotifyTime = getLastNotifyTime();
        List<NotificationMessage> sorting = new ArrayList<>(notificationList.getMessages());
        // Sorted on a copy, earliest first, so the stored timestamp ends at the newest qualifying
        // createTime. With 100 stored and messages at 150 (read), 90 and 120 (unread): 90 is
        // skipped, 120 is returned and stored, and 150 is stored but not returned.
        Collections.sort(sorting, new MessageTimeComparator());
        for (NotificationMessage i : sorting) {
            if (i.getCreateTime() > lastNotifyTime) {
                if (!i.isRead()) {
                    newMessages.add(i);
                }
                // Read messages still advance the timestamp, so they are not offered again.
                AppManager.getNotifyModule().setLastNotifyTimestamp(i.getCreateTime());
            }
        }
        return newMessages;
    }

    /**
     * The tap broadcast carries a bundle built from this message. Using the notification id as
     * request code gives each id its own PendingIntent.
     */
    protected PendingIntent createContentIntent(Context context, NotificationMessage notifyInfo, final int notifyIndex) {
        final Intent openIntent = new Intent(context, NotificationReceiver.class);
        openIntent.putExtras(PageRouter.createBundleFor(notifyInfo));
        return PendingIntent.getBroadcast(context,
                notifyIndex,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private long getLastNotifyTime() {
        return AppManager.getNotifyModule().getLastNotifyTimestamp();
    }

}
