package biz.drarenor.iwc.bossattraction;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeActivity;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import stubserver.StubServer;

/**
 * The update check that LauncherActivity runs on a new install (installed versionCode 1), against
 * the stand-in server's appVersion answer, and its routing of a user who signed in before.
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

    @After
    public void stopServer() {
        server.stop();
    }

    static LauncherActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }


    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void newUserWithNoNewerVersionLandsOnWelcome() throws Exception {
        server.setAppVersion(1, 1, "1.0");
        LauncherActivity activity = launch();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shownDialog());
    }

    @Test
    public void forcedUpdateShowsADialogThatCannotBeCancelled() throws Exception {
        server.setAppVersion(2, 3, "3.0");
        LauncherActivity activity = launch();

        await(() -> shownDialog() != null);
        Dialog dialog = shownDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void optionalUpdateCancelledGoesOnToRouting() throws Exception {
        server.setAppVersion(1, 2, "2.0");
        LauncherActivity activity = launch();

        await(() -> shownDialog() != null);
        Dialog dialog = shownDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        dialog.cancel();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWhoSignedInBeforeStartsOnHomeStillSignedIn() throws Exception {
        server.stop();
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        server.setAppVersion(1, 1, "1.0");
        SignedInHome.open();
        SignedInHome.close();
        LauncherActivity activity = launch();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppManager.getLoginModule().isLoggedIn());
    }
}
