/*
 * Drives RegisterActivity under Robolectric against a StubServer that each test starts on a free
 * port (port 0) and points ApiEndpoints at before any screen is built. Each test opens the screen
 * through start or open and submits the form with fill. It then waits in awaitVerifyStep for the
 * verify fragment, reads the code the server recorded for the sent number with lastCode and
 * submits it with confirm. The server field is replaced in every test, while the login and
 * preference state read through AppManager is checked after the activity finishes.
 */
package biz.drarenor.iwc.bossattraction.controller.register;

import static biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeSignInTest.alertMessage;
import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeSignInTest.shownAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.controller.login.LoginActivity;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

/**
 * RegisterActivity as WelcomeActivity starts it (an empty RegisterInfo extra): the sign-up form
 * (SignUpPresenter.signUp), the verify step with the code the stand-in server texts
 * (SignUpPresenter.registerUser, resendVerification) and the sign-in that ends it.
 */
@RunWith(AppTestRunner.class)
public class RegisterFlowTest {

    /**
     * Typed without its leading 0; the server records the code under SENT_PHONE, so lookups must
     * use that form.
     */
    private static final String PHONE = "912345678";
    /** The number as the form sends it for Taiwan, with its leading 0. */
    private static final String SENT_PHONE = "0912345678";
    /**
     * After a successful sign-in this email is also expected as the refresh token and under
     * ACCOUNT_KEY.
     */
    private static final String EMAIL = "new.owner@example.com";
    /**
     * Passes every field check, unlike the "short" password in
     * eachFieldIsCheckedBeforeAnythingIsSent.
     */
    private static final String PASSWORD = "Secret123";

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and the base URL is set here before any screen
        // opens so that requests the tests trigger reach this server.
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        // Stopped after each test, so a later test never sees a code recorded by an earlier one.
        server.stop();
    }

    /**
     * For tests that don't recreate the screen and so need only the activity, not its controller.
     */
    private static RegisterActivity open(boolean smsAllowed) {
        return start(smsAllowed).get();
    }

    private static ActivityController<RegisterActivity> start(boolean smsAllowed) {
        // With RECEIVE_SMS granted, the Next click goes straight to sending; when it is not
        // granted, the click asks for the permission instead (see
        // withoutSmsPermissionSignUpWaitsForTheAnswerToTheRequest).
        if (smsAllowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        }
        // The extra's key must be the one RegisterActivity reads, or the screen starts without its
        // RegisterInfo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("INTENT_SERIALIZABLE_DEFAULT_REGISTER_INFO", new RegisterInfo());
        // setup runs the activity to resumed, and idling the main looper runs the posted fragment
        // commit so the form's views exist before fill looks them up.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void fill(Activity activity, String phone, String email, String password) {
        ((EditText) activity.findViewById(R.id.fragment_register_cellPhone_editText)).setText(phone);
        ((EditText) activity.findViewById(R.id.fragment_register_email_editText)).setText(email);
        ((EditText) activity.findViewById(R.id.fragment_register_password_editText)).setText(password);
        // Idling after the click leaves field errors and the permission request in place on
        // return; the server's answer may still be pending, which is why callers await the verify
        // step.
        activity.findViewById(R.id.fragment_register_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(RegisterActivity activity) {
        // Whatever fragment holds the container now, or null before the first commit.
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_register_fragment_container);
    }

    private static void awaitVerifyStep(RegisterActivity activity) throws InterruptedException {
        // Both checks are needed: the fragment can be in the container before its view exists, and
        // confirm looks up the view's fields.
        await(() -> shown(activity) instanceof RegisterVerifyFragment && shown(activity).getView() != null);
    }

    private static void confirm(RegisterActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.register_verify_fragment_verification_code_editText)).setText(code);
        // Nothing is idled here; each caller awaits the outcome it expects, a finished activity or
        // an alert.
        activity.findViewById(R.id.register_verify_fragment_confirm_button).performClick();
    }

    private static String error(Activity activity, int field) {
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        // Maps an absent error to null so assertNull can check that a field passed.
        return error == null ? null : error.toString();
    }

    @Test
    public void theTextedCodeFinishesSignUpSignedIn() throws Exception {
        RegisterActivity activity = open(true);
        fill(activity, PHONE, EMAIL, PASSWORD);

        awaitVerifyStep(activity);
        // Null here would mean the request never reached the server under the number with its
        // leading 0.
        String code = server.lastCode(SENT_PHONE);
        assertNotNull("the code goes to the number with its leading 0", code);
        confirm(activity, code);

        // The activity only finishes once sign-in has completed, so the asserts below see the
        // stored login.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(AppManager.getLoginModule().isLoggedIn());
        assertEquals(EMAIL, AppManager.getLoginModule().getRefreshToken());
        assertEquals(EMAIL, AppManager.getSharedPreferenceModule().getPreferences().getString("ACCOUNT_KEY", ""));
        assertEquals(SENT_PHONE, AppManager.getSharedPreferenceModule().getPreferences().getString("UNIT_NUMBER_KEY", ""));
    }

    @Test
    public void theVerifyStepStillWorksAfterTheScreenIsRecreated() throws Exception {
        ActivityController<RegisterActivity> controller = start(true);
        fill(controller.get(), PHONE, EMAIL, PASSWORD);
        awaitVerifyStep(controller.get());
        // Kept so the wait below can tell a resent code from this one.
        String first = server.lastCode(SENT_PHONE);

        // The system recreates the screen (a rotation); resend and confirm still use the sign-up.
        RegisterActivity activity = controller.recreate().get();
        // The recreated activity is a new object, so its restored verify fragment and views are
        // awaited again.
        awaitVerifyStep(activity);
        activity.findViewById(R.id.register_verify_fragment_resend_verification_code_button).performClick();
        // A changed code proves the resend from the recreated screen reached the server.
        await(() -> !first.equals(server.lastCode(SENT_PHONE)));
        confirm(activity, server.lastCode(SENT_PHONE));

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(EMAIL, AppManager.getLoginModule().getRefreshToken());
    }

    @Test
    public void eachFieldIsCheckedBeforeAnythingIsSent() throws Exception {
        RegisterActivity activity = open(true);
        // All three values are invalid, and one click marks every field at once with its own
        // message.
        fill(activity, "812345678", "new.owner@example", "short");
        assertEquals(activity.getString(R.string.error_invalid_cellPhone), error(activity, R.id.fragment_register_cellPhone_editText));
        assertEquals(activity.getString(R.string.error_invalid_email), error(activity, R.id.fragment_register_email_editText));
        assertEquals(activity.getString(R.string.error_invalid_password), error(activity, R.id.fragment_register_password_editText));

        // Correct values clear the earlier errors; an empty password gets the required-field
        // message rather than the invalid one.
        fill(activity, PHONE, EMAIL, "");
        assertNull(error(activity, R.id.fragment_register_cellPhone_editText));
        assertNull(error(activity, R.id.fragment_register_email_editText));
        assertEquals(activity.getString(R.string.error_field_required), error(activity, R.id.fragment_register_password_editText));

        // The sleep and idle give any request that was sent time to arrive, so a null code and the
        // form still shown prove that nothing was sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastCode(SENT_PHONE));
        assertTrue(shown(activity) instanceof RegisterFragment);
    }

    @Test
    public void withoutSmsPermissionSignUpWaitsForTheAnswerToTheRequest() throws Exception {
        RegisterActivity activity = open(false);
        fill(activity, PHONE, EMAIL, PASSWORD);
        // Without the permission, Next asks for RECEIVE_SMS instead of sending.
        assertEquals(Manifest.permission.RECEIVE_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // No code yet: the sign-up is held until the permission request is answered.
        assertNull(server.lastCode(SENT_PHONE));

        // A refusal still goes on with the sign-up (the code is then typed by hand).
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECEIVE_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial is passed straight to the activity, and the flow goes on to the verify step
        // anyway.
        awaitVerifyStep(activity);
        assertNotNull(server.lastCode(SENT_PHONE));
    }

    @Test
    public void refusedSignUpsSayWhy() throws Exception {
        RegisterActivity activity = open(true);
        // The server refuses this phone and email as an account that is already registered, as the
        // next assert checks.
        fill(activity, "900000001", "demo@example.com", PASSWORD);
        await(() -> shownAlert() != null);
        assertEquals(activity.getString(R.string.error_account_registered), alertMessage());
        shownAlert().dismiss();
        assertTrue(shown(activity) instanceof RegisterFragment);

        fill(activity, PHONE, EMAIL, PASSWORD);
        awaitVerifyStep(activity);

        // Back from the verify step asks first; confirmed, it returns to the form.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back only asks first; the verify fragment stays until the positive button is pressed.
        assertEquals(activity.getString(R.string.register_verify_back_tip), alertMessage());
        assertTrue(shown(activity) instanceof RegisterVerifyFragment);
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form fragment's view is recreated, so the wait covers both the type and the view.
        await(() -> shown(activity) instanceof RegisterFragment && shown(activity).getView() != null);
        // The form comes back as it was sent, but for the password.
        assertEquals(PHONE, ((EditText) activity.findViewById(R.id.fragment_register_cellPhone_editText)).getText().toString());
        assertEquals(EMAIL, ((EditText) activity.findViewById(R.id.fragment_register_email_editText)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.fragment_register_password_editText)).getText().toString());

        // A second sign-up before the server allows another code: the wait is given in seconds.
        fill(activity, PHONE, EMAIL, PASSWORD);
        // The back-tip alert may still be the latest one, so the wait skips it and takes the
        // server's refusal.
        await(() -> shownAlert() != null && !activity.getString(R.string.register_verify_back_tip).equals(alertMessage()));
        String message = alertMessage();
        // The wait is accepted anywhere from 1 to 30 seconds, because the time left depends on how
        // long ago the first code was sent.
        assertTrue(message, message.matches("Too many attempts\\. Please try again in ([1-9]|[12][0-9]|30) seconds\\."));
    }

    @Test
    public void aWrongCodeIsNamedAndAResentCodeReplacesIt() throws Exception {
        RegisterActivity activity = open(true);
        fill(activity, PHONE, EMAIL, PASSWORD);
        awaitVerifyStep(activity);
        String first = server.lastCode(SENT_PHONE);

        Button resend = activity.findViewById(R.id.register_verify_fragment_resend_verification_code_button);
        // Resending is offered as soon as the verify step shows.
        assertTrue(resend.isEnabled());
        resend.performClick();
        // Waits for both the new code and the disabled button, which starts the countdown.
        await(() -> !first.equals(server.lastCode(SENT_PHONE)) && !resend.isEnabled());
        String second = server.lastCode(SENT_PHONE);
        // Right after a resend the label shows a 5-second countdown.
        assertEquals(activity.getString(R.string.resend_verification_code_countdown, 5L), resend.getText().toString());

        // The first code no longer counts.
        confirm(activity, first);
        await(() -> shownAlert() != null);
        AlertDialog alert = shownAlert();
        // The alert's title names the error and its message repeats the rejected code.
        assertEquals(activity.getString(R.string.verification_code_error), String.valueOf(shadowOf(alert).getTitle()));
        assertEquals(activity.getString(R.string.verification_code_XXX_error, first), alertMessage());
        alert.dismiss();
        // A wrong code leaves the user signed out.
        assertFalse(AppManager.getLoginModule().isLoggedIn());

        // The countdown ends and resending is offered again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After 6 seconds of main-looper time, more than the 5-second countdown, the button is
        // enabled again and shows its plain label.
        assertTrue(resend.isEnabled());
        assertEquals(activity.getString(R.string.resend_verification_code), resend.getText().toString());

        confirm(activity, second);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Finishing after sign-up must not start LoginActivity, because the user is already signed
        // in.
        assertNotEquals(LoginActivity.class.getName(), nextStarted(activity));
    }

    private static String nextStarted(Activity activity) {
        // Takes the next started intent off the shadow's queue; null when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
