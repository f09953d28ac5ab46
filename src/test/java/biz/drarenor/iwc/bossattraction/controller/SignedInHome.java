package biz.drarenor.iwc.bossattraction.controller;

import static biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeSignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import biz.drarenor.iwc.bossattraction.LoadActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;

import biz.drarenor.iwc.sqlsharedpreference.AndroidKeyStoreStandIn;

import org.robolectric.Robolectric;

/**
 * The demo account (demo@example.com, group g-demo) signed in as the sign-in form does it
 * (LoginManager.loginSync), through LoadActivity to the HomeActivity it opens; screens are then
 * opened as the app's own screens open them, by posting a StartFragmentAction.
 */
public final class SignedInHome {

    private SignedInHome() {
    }

    public static HomeActivity open() throws Exception {
        // The app keeps the signed-in user's data in SqlPreferences, whose key needs AndroidKeyStore.
        AndroidKeyStoreStandIn.install();
        assertNull(AppManager.getLoginModule().loginSync("demo@example.com", "demo1234", "device-1"));
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        await(() -> shadowOf(load).peekNextStartedActivity() != null);
        Intent home = shadowOf(load).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen as postFragmentEvent does, and answers it once its view is up. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T show(HomeActivity activity, T fragment) throws Exception {
        HolderRegistry.getSharedHolder().post(new StartFragmentAction(fragment));
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.homeActivity_fragmentContainer) == fragment
                && fragment.getView() != null);
        return fragment;
    }
}
