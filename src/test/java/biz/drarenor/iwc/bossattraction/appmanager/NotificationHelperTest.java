/*
 * Drives the app's NotificationHelper through the job module and Robolectric's shadow
 * NotificationManager, which lists the notifications currently shown. Setup starts a StubServer,
 * records today's token refresh as done and clears any pending refresh, so queued jobs and sign-in
 * are not held back. Tests queue AppNotificationJob instances, wait for a notification or for the
 * queue to drain, and check the channel, the enabled switch, the id sequence and how LOGIN and
 * LOGOUT events act on what is shown.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.appmanager.jobs.AppNotificationJob;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.SessionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import stubserver.StubServer;

/**
 * The notify module that AppApplication registers: the channel it sets up, the notifications the
 * app's jobs post through it (AppNotificationJob on the job module), the ids PageRouter takes from
 * it, and its answer to the LOGIN and LOGOUT events that LoginManager sends.
 */
@RunWith(AppTestRunner.class)
public class NotificationHelperTest {

    private StubServer server;
    private NotificationHelper notify;
    private NotificationManager manager;
    /**
     * getAllNotifications lists what is shown now, so a cancel removes entries from it.
     */
    private ShadowNotificationManager shown;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The day's token refresh has run, and none is left over from an earlier test.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putLong("REFRESH_TOKEN_TIME_PREFRENCE_KEY", System.currentTimeMillis()).commit();
        SessionStore.getInstance().setRefreshing(false);
        notify = AppManager.getNotifyModule();
        manager = app.getSystemService(NotificationManager.class);
        shown = shadowOf(manager);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only waits: polls up to 100 times at 20 ms, about two seconds, until the job manager is
     * empty, then fails if any job is left.
     */
    private void runQueued() throws InterruptedException {
        JobModule jobs = AppManager.getJobModule();
        for (int i = 0; i < 100 && jobs.jobManager.count() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, jobs.jobManager.count());
    }

    @Test
    public void aQueuedNotificationIsShownOnTheDefaultChannelWhileNotificationsAreOn() throws Exception {
        // The channel with id Default must already exist once the module is registered, with high
        // importance.
        NotificationChannel channel = manager.getNotificationChannel("Default");
        assertNotNull(channel);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        // A null job is accepted and does not keep the following job from running; the single
        // notification below proves nothing was posted for it.
        AppManager.getJobModule().addJob(null);
        AppManager.getJobModule().addJob(new AppNotificationJob("Copper passed its alert price"));
        // Up to about two seconds for the first notification to be recorded.
        for (int i = 0; i < 100 && shown.getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }
        List<Notification> notifications = shown.getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Default", notification.getChannelId());
        assertEquals("Copper passed its alert price",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification carries a content intent as well as its text.
        assertNotNull(notification.contentIntent);

        // With notifications switched off the job still runs and leaves the queue, but the shown
        // count stays at one.
        notify.setNotificationEnabled(false);
        AppManager.getJobModule().addJob(new AppNotificationJob("Steel passed its alert price"));
        runQueued();
        assertEquals(1, shown.getAllNotifications().size());
    }

    @Test
    public void notificationIdsRunFromOneToTwentyNineThenZero() {
        // Each call moves the stored counter on by one.
        assertEquals(1, notify.nextNotificationId());
        assertEquals(2, notify.nextNotificationId());
        // Writes the counter straight into the default preferences; the next id is one above it,
        // and after 29 the sequence restarts at 0 and then 1.
        AppManager.getSharedPreferenceModule().getDefaultPreferences().edit().putInt("KEY_INT_NOTIFY_ID", 28).commit();
        assertEquals(29, notify.nextNotificationId());
        assertEquals(0, notify.nextNotificationId());
        assertEquals(1, notify.nextNotificationId());
    }

    @Test
    public void signInMarksTheTimeAndSignOutClearsShownNotifications() throws Exception {
        // Without a login both events are ignored.
        notify.onEvent("LOGIN");
        // With no signed-in user the LOGIN event leaves the last-notify time at 0.
        assertEquals(0, notify.getLastNotifyTimestamp());

        long before = System.currentTimeMillis();
        // A real sign-in sends LOGIN, which stamps the current time, so the stamp falls between
        // the readings taken before and after.
        assertNull(AppManager.getLoginModule().loginSync("demo@example.com", "demo1234", "device-1"));
        long signedIn = notify.getLastNotifyTimestamp();
        assertTrue(signedIn >= before && signedIn <= System.currentTimeMillis());

        AppManager.getJobModule().addJob(new AppNotificationJob("Revenue target reached"));
        runQueued();
        assertEquals(1, shown.getAllNotifications().size());

        // Signing out through the login module cancels every shown notification.
        AppManager.getLoginModule().logoutWithTag("More Logout Manually");
        assertEquals(0, shown.getAllNotifications().size());

        // Enabled explicitly so the next job shows while nobody is signed in.
        notify.setNotificationEnabled(true);
        AppManager.getJobModule().addJob(new AppNotificationJob("Revenue target reached"));
        runQueued();
        // A LOGOUT event sent with nobody signed in is ignored, so the notification stays.
        notify.onEvent("LOGOUT");
        assertEquals(1, shown.getAllNotifications().size());
    }
}
