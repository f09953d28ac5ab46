/*
 * Exercises WelcomeActivity's welcome pages and sign-in form with Robolectric against a local
 * StubServer whose URL is set before each test. A successful sign-in is followed step by step from
 * WelcomeActivity to LoadActivity to HomeActivity, each next activity built from the intent the
 * previous one started. Invalid and rejected sign-ins are checked through field errors, alert
 * dialogs and the login module's state. shownAlert and alertMessage read the alert on screen while
 * ignoring loading dialogs.
 */
package biz.drarenor.iwc.bossattraction.controller.welcome;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.LoadActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.register.RegisterActivity;
import biz.drarenor.iwc.bossattraction.controller.register.RegisterInfo;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import stubserver.StubServer;

/**
 * WelcomeActivity as LauncherActivity opens it for a signed-out user: its sign-in form against the
 * stand-in server (demo@example.com / demo1234), the form's checks, and the way to sign-up.
 */
@RunWith(AppTestRunner.class)
public class WelcomeSignInTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }


    /** The alert showing now (not a loading spinner), or null. */
    public static AlertDialog shownAlert() {
        // ProgressDialog extends AlertDialog, so it is excluded to leave only message alerts; the
        // first such dialog still showing is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    public static String alertMessage() {
        AlertDialog alert = shownAlert();
        // Null when no alert is showing; otherwise the shadow's message turned into a String.
        return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    private static WelcomeActivity openForm() {
        // The INTENT_BOOLEAN_OPEN_LOGIN extra opens the activity straight on the login layout
        // instead of the welcome pages, which the assert confirms.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().putExtra("INTENT_BOOLEAN_OPEN_LOGIN", true)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcomeActivity_loginLayout).getVisibility());
        return activity;
    }

    private static void signIn(WelcomeActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.loginFragment_emailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.loginFragment_passwordEditText)).setText(password);
        // Clicking the login text submits the form; this helper does not wait for any reply.
        activity.findViewById(R.id.loginFragment_loginTextView).performClick();
    }

    @Test
    public void signingInGoesThroughLoadToHomeAndRemembersTheAccount() throws Exception {
        SignedInHome.releaseFinishedActivities();
        WelcomeActivity activity = openForm();
        // The email is passed with surrounding spaces, and the refresh token stored below has
        // none, so the address is trimmed before use.
        signIn(activity, " demo@example.com ", "demo1234");

        // The start of LoadActivity signals that sign-in finished; peek leaves the intent queued,
        // and getNextStartedActivity then takes it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent loadIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), loadIntent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(AppManager.getLoginModule().isLoggedIn());
        assertEquals("demo@example.com", AppManager.getLoginModule().getRefreshToken());

        // LoadActivity reads and stores the account's data (its key in the host's key store) and opens Home.
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, loadIntent).setup().get();
        await(() -> shadowOf(load).peekNextStartedActivity() != null);
        Intent home = shadowOf(load).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("FROM_LOGIN", false));

        // The next form starts with the account that signed in last.
        WelcomeActivity next = openForm();
        assertEquals("demo@example.com",
                ((EditText) next.findViewById(R.id.loginFragment_emailEditText)).getText().toString());
    }

    @Test
    public void anEmptyOrShortFieldStopsTheFormBeforeTheServer() throws Exception {
        WelcomeActivity activity = openForm();
        EditText email = activity.findViewById(R.id.loginFragment_emailEditText);
        EditText password = activity.findViewById(R.id.loginFragment_passwordEditText);

        // A whitespace-only email counts as empty, and the required error is set only on the email
        // field.
        signIn(activity, "  ", "demo1234");
        assertEquals(activity.getString(R.string.error_field_required), String.valueOf(email.getError()));
        assertNull(password.getError());

        // Each attempt replaces the previous errors: the email error clears and the empty password
        // gets the required error.
        signIn(activity, "demo@example.com", "");
        assertNull(email.getError());
        assertEquals(activity.getString(R.string.error_field_required), String.valueOf(password.getError()));

        // demo123 has seven characters and gets the too-short error, while the eight-character
        // demo1234 passes the same checks in the other tests.
        signIn(activity, "demo@example.com", "demo123");
        assertEquals(activity.getString(R.string.error_password_too_short), String.valueOf(password.getError()));

        // No dialog at all, not even the loading one, shows that none of the three attempts made a
        // request.
        assertNull("nothing was sent", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(AppManager.getLoginModule().isLoggedIn());
    }

    @Test
    public void aWrongPasswordOrAnUnknownAccountShowsItsMessageAndStaysOnTheForm() throws Exception {
        WelcomeActivity activity = openForm();
        // An unknown address and a wrong password each give their own alert message.
        signIn(activity, "nobody@example.com", "demo1234");
        await(() -> shownAlert() != null);
        assertEquals(activity.getString(R.string.login_error_no_such_account), alertMessage());
        // The first alert is dismissed so that the next wait on shownAlert can only find the new
        // one.
        shownAlert().dismiss();

        signIn(activity, "demo@example.com", "demo12345");
        await(() -> shownAlert() != null);
        assertEquals(activity.getString(R.string.login_error_wrong_password), alertMessage());
        // Every loading dialog shown during the attempts must be closed by the time the error
        // alert is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                assertFalse("the loading dialog is closed", dialog.isShowing());
            }
        }
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(AppManager.getLoginModule().isLoggedIn());
        // Only a sign-in that succeeded is remembered.
        assertEquals("", AppManager.getSharedPreferenceModule().getPreferences().getString("ACCOUNT_KEY", ""));
    }

    @Test
    public void theWelcomePagesLeadToTheFormAndToSignUp() throws Exception {
        // Without the login extra the activity starts on the welcome layout with the form hidden.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, new Intent()).setup().get();
        View welcome = activity.findViewById(R.id.welcomeActivity_welcomeLayout);
        View form = activity.findViewById(R.id.welcomeActivity_loginLayout);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals(View.GONE, form.getVisibility());

        activity.findViewById(R.id.welcomeFragment_loginButton).performClick();
        assertEquals(View.GONE, welcome.getVisibility());
        assertEquals(View.VISIBLE, form.getVisibility());
        // Back from the form returns to the welcome pages instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.welcomeFragment_registerTextView).performClick();
        // getNextStartedActivity takes the register intent off the queue; it must carry a default
        // RegisterInfo.
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getSerializableExtra("INTENT_SERIALIZABLE_DEFAULT_REGISTER_INFO") instanceof RegisterInfo);

        // The sign-up step finishes with RESULT_OK once the new account is signed in.
        shadowOf(activity).receiveResult(register, android.app.Activity.RESULT_OK, null);
        assertEquals(LoadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
