/*
 * Walks ForgotPasswordActivity through its three steps against a StubServer. First come email and
 * unit number with send, then the verification code with verify and resend, then the new password
 * pair with reset. After each step it checks which of the FIELDS views are shown and, at the
 * start, which inputs are masked. For the wrong-code branch it reads the last code the server
 * issued for the unit number and enters a different one before entering the right one.
 */
package biz.drarenor.iwc.bossattraction.controller.forgot_password;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * ForgotPasswordActivity as the welcome screen starts it, for the demo account: each step shows its
 * own fields and button only, and only the password fields are masked.
 */
@RunWith(AppTestRunner.class)
public class ForgotPasswordStepsTest {

    private static final String UNIT_NUMBER = "0900000001";
    /**
     * The ids in the order shown reports them, so every expected list must follow this order.
     */
    private static final int[] FIELDS = {R.id.forgotPassword_emailEditText, R.id.forgotPassword_unitNumberEditText,
            R.id.forgotPassword_sendButton, R.id.forgotPassword_codeEditText, R.id.forgotPassword_verifyButton,
            R.id.forgotPassword_resendButton, R.id.forgotPassword_passwordEditText,
            R.id.forgotPassword_confirmPasswordEditText, R.id.forgotPassword_resetButton};

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        // Only the server is stopped, as this test opens no signed-in home.
        server.stop();
    }

    /** The fields and buttons that show, by their ids' names. */
    private static List<String> shown(ForgotPasswordActivity activity) {
        List<String> names = new ArrayList<>();
        for (int id : FIELDS) {
            // isShown is true only when the view and all its ancestors are visible, so fields of a
            // hidden step drop out.
            if (activity.findViewById(id).isShown()) {
                // The prefix is cut, e.g. forgotPassword_sendButton becomes sendButton.
                names.add(activity.getResources().getResourceEntryName(id).replace("forgotPassword_", ""));
            }
        }
        return names;
    }

    private static boolean masked(ForgotPasswordActivity activity, int field) {
        int type = ((EditText) activity.findViewById(field)).getInputType();
        // Only the variation bits are compared, so the input class is ignored; e.g.
        // TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD counts as masked, a plain text field
        // does not.
        return (type & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    @Test
    public void eachStepShowsItsOwnFieldsOnly() throws Exception {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // Runs pending main-looper tasks so the first step's visibility is settled before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("emailEditText", "unitNumberEditText", "sendButton"), shown(activity));
        // Masking is checked on all four inputs, including the password pair that is not yet
        // shown.
        assertEquals(Arrays.asList(false, false, true, true), Arrays.asList(masked(activity, R.id.forgotPassword_emailEditText),
                masked(activity, R.id.forgotPassword_unitNumberEditText), masked(activity, R.id.forgotPassword_passwordEditText),
                masked(activity, R.id.forgotPassword_confirmPasswordEditText)));

        ((EditText) activity.findViewById(R.id.forgotPassword_emailEditText)).setText("demo@example.com");
        ((EditText) activity.findViewById(R.id.forgotPassword_unitNumberEditText)).setText(UNIT_NUMBER);
        activity.findViewById(R.id.forgotPassword_sendButton).performClick();
        // The next step is detected by the code field appearing; the send result arrives later,
        // hence the wait.
        await(() -> activity.findViewById(R.id.forgotPassword_codeEditText).isShown());
        assertEquals(Arrays.asList("codeEditText", "verifyButton", "resendButton"), shown(activity));

        // A wrong code is named as wrong, as sign-up does, and the step stays.
        String wrong = server.lastCode(UNIT_NUMBER).equals("000000") ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.forgotPassword_codeEditText)).setText(wrong);
        activity.findViewById(R.id.forgotPassword_verifyButton).performClick();
        // Waits for a dialog whose text contains verification_code_XXX_error formatted with the
        // wrong code.
        await(() -> ShadowDialog.getLatestDialog() != null && SignedInHome.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(activity.getString(R.string.verification_code_XXX_error, wrong)));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) activity.findViewById(R.id.forgotPassword_codeEditText)).setText(server.lastCode(UNIT_NUMBER));
        activity.findViewById(R.id.forgotPassword_verifyButton).performClick();
        await(() -> activity.findViewById(R.id.forgotPassword_passwordEditText).isShown());
        assertEquals(Arrays.asList("passwordEditText", "confirmPasswordEditText", "resetButton"), shown(activity));
    }
}
