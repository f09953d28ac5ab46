package biz.drarenor.iwc.bossattraction;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.download.Downloader;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeActivity;
import biz.drarenor.iwc.bossattraction.service.UpdateAppService;
import biz.drarenor.iwc.bossattraction.service.download.DownloadState;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The update check that LauncherActivity runs on a new install (installed versionCode 1), against
 * the stand-in server's appVersion answer, the update's download, and its routing of a user who
 * signed in before.
 */
@RunWith(AppTestRunner.class)
public class LauncherActivityTest {

    private StubServer server;

    /**
     * Started for each test, inside the sandbox, so that its TLS comes from the security provider
     * that Robolectric installs (the JDK's own TLS can't start once that provider is first).
     */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, null);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    /**
     * Stops this test's server, which may be the replacement that aUserWhoSignedInBefore started.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its update check has been
     * sent by the time this returns.
     */
    static LauncherActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }


    /**
     * Only a dialog that is still showing counts, so a dialog already dismissed or cancelled reads
     * as no dialog.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void newUserWithNoNewerVersionLandsOnWelcome() throws Exception {
        server.setAppVersion(1, 1, "1.0");
        LauncherActivity activity = launch();

        // peek leaves the intent queued, so the assertion below can still take it with
        // getNextStartedActivity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With no newer version, routing goes on without any update dialog.
        assertNull(shownDialog());
    }

    @Test
    public void forcedUpdateShowsADialogThatCannotBeCancelled() throws Exception {
        server.setAppVersion(2, 3, "3.0");
        LauncherActivity activity = launch();

        await(() -> shownDialog() != null);
        Dialog dialog = shownDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // Back is pressed and the main looper idled so that any dismissal it triggered has run
        // before the checks.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // Routing stays held while the forced dialog is up, so no screen has been started.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void optionalUpdateCancelledGoesOnToRouting() throws Exception {
        server.setAppVersion(1, 2, "2.0");
        LauncherActivity activity = launch();

        await(() -> shownDialog() != null);
        Dialog dialog = shownDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        // Routing waits for the optional dialog; only its cancel lets the launcher go on to
        // WelcomeActivity.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        dialog.cancel();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWhoSignedInBeforeStartsOnHomeStillSignedIn() throws Exception {
        // The server is replaced before anything is sent, and ApiEndpoints repointed, so the
        // sign-in and the launch below both reach the new one.
        server.stop();
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        server.setAppVersion(1, 1, "1.0");
        // Signing in and closing home leaves the saved sign-in that the launch then routes on.
        SignedInHome.open();
        SignedInHome.close();
        LauncherActivity activity = launch();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The user is still signed in after the launch, not just routed to HomeActivity.
        assertTrue(AppManager.getLoginModule().isLoggedIn());
    }

    /** Keeps the service's notification as it shows at each progress event of the download. */
    public static class ProgressNotifications implements MainEventListener<ValueHolder> {
        final List<Notification> shown = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            // Other download states are ignored; only progress changes record the notification,
            // which the service posts under id 1.
            if (event.getValue() == DownloadState.DOWNLOAD_PROGRESS_CHANGE) {
                NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                shown.add(shadowOf(manager).getNotification(1));
            }
        }
    }

    @Test
    public void forcedUpdateNowDownloadsTheNewVersionAndStartsItsInstall() throws Exception {
        server.setAppVersion(5, 5, "2.0.0");
        // A device's storage folder stays put; Robolectric gives each test its own, while the app keeps
        // the download folder of its first use in this run.
        ShadowEnvironment.setExternalStorageDirectory(new File(Downloader.DOWNLOAD_DIR).getParentFile().toPath());
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, as the download writes its file to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        await(() -> shownDialog() != null);
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The confirm button starts UpdateAppService rather than running the download itself.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), download.getComponent().getClassName());
        ProgressNotifications progress = new ProgressNotifications();
        HolderRegistry.getSharedHolder().register(progress);
        // The listener is removed in finally, so a failed download does not leave it on the shared
        // bus for later tests.
        try {
            // handleIntent runs the whole download on this thread, so its events and notifications
            // are all in place once it returns.
            Robolectric.buildIntentService(UpdateAppService.class, download).create().handleIntent();
        } finally {
            HolderRegistry.getSharedHolder().unregister(progress);
        }

        // The last progress notification is the one shown when the download finished, hence 100.
        Notification notification = progress.shown.get(progress.shown.size() - 1);
        assertEquals("App update", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        // After the download the service starts the system installer on the saved app.apk.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/app.apk"));
        // The file the service wrote must hold the downloaded bytes, not be empty.
        assertTrue(new File(UpdateAppService.apkFilePath).length() > 0);
    }
}
