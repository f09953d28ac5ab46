/*
 * One activity holds three layouts, and showStep makes just one of them visible according to the
 * step field. Each action validates its input, shows a loading dialog and calls AccountService;
 * the callbacks close the dialog and either move to the next step or show an error. Each step
 * stores what the next one needs: the account fields once the server confirms the account, the
 * token code from sending the code, and the uuid from a correct code. Back goes one step back
 * instead of closing the screen.
 */
package biz.drarenor.iwc.bossattraction.controller.forgot_password;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import biz.drarenor.iwc.bossattraction.BaseActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.request.account.AccountService;
import biz.drarenor.iwc.bossattraction.request.account.callback.ResendPasswordCallback;
import biz.drarenor.iwc.bossattraction.request.account.callback.ResetPasswordCallback;
import biz.drarenor.iwc.bossattraction.request.account.callback.UserExistCallback;
import biz.drarenor.iwc.bossattraction.request.account.callback.VerificationSentCallback;
import biz.drarenor.iwc.bossattraction.request.account.callback.VerifyCodeCallback;
import biz.drarenor.iwc.bossattraction.settings.ValidationMessages;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.password.model2.TokenCodeBody;
import biz.drarenor.iwc.core.restful.password.model2.UuidBody;
import biz.drarenor.iwc.core.restful.password2.VerifyType;
import biz.drarenor.iwc.core.util.ErrorMessages;

/**
 * Password reset in three steps on one screen: the account (email and unit number) gets a code by
 * SMS, the code is checked for a reset uuid, and the new password is set with that uuid. The
 * account fields start from the values the last login saved.
 */
public class ForgotPasswordActivity extends BaseActivity {

    /**
     * Each value selects the layout that showStep makes visible.
     */
    private static final int STEP_ACCOUNT = 0;
    private static final int STEP_CODE = 1;
    private static final int STEP_PASSWORD = 2;

    private final AccountService accountService = new AccountService();

    private View accountLayout;
    private View codeLayout;
    private View passwordLayout;
    private EditText emailInput;
    private EditText unitNumberInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;

    /**
     * Read by onBackPressed to decide whether back leaves the screen or returns to the previous
     * step.
     */
    private int step = STEP_ACCOUNT;
    /**
     * These are set only after the server confirms the account. Later steps therefore use those
     * values, even if the inputs are edited afterwards.
     */
    private String email;
    private String unitNumber;
    /**
     * Null until a code has been sent; resendCode passes it back to the server.
     */
    private String tokenShortCode;
    /**
     * Null until a code is verified; resetPassword sends it with the new password.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.action_forgot);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        accountLayout = findViewById(R.id.forgotPassword_accountLayout);
        codeLayout = findViewById(R.id.forgotPassword_codeLayout);
        passwordLayout = findViewById(R.id.forgotPassword_passwordLayout);
        emailInput = (EditText) findViewById(R.id.forgotPassword_emailEditText);
        unitNumberInput = (EditText) findViewById(R.id.forgotPassword_unitNumberEditText);
        codeInput = (EditText) findViewById(R.id.forgotPassword_codeEditText);
        passwordInput = (EditText) findViewById(R.id.forgotPassword_passwordEditText);
        confirmPasswordInput = (EditText) findViewById(R.id.forgotPassword_confirmPasswordEditText);

        // Starts from the account saved by the last login or reset, or empty if none is saved.
        emailInput.setText(AppManager.getSharedPreferenceModule().getPreferences().getString("ACCOUNT_KEY", ""));
        unitNumberInput.setText(AppManager.getSharedPreferenceModule().getPreferences().getString("UNIT_NUMBER_KEY", ""));

        ((Button) findViewById(R.id.forgotPassword_sendButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        ((Button) findViewById(R.id.forgotPassword_verifyButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });
        ((Button) findViewById(R.id.forgotPassword_resendButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendCode();
            }
        });
        ((Button) findViewById(R.id.forgotPassword_resetButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        showStep(STEP_ACCOUNT);
    }

    private void showStep(int newStep) {
        step = newStep;
        accountLayout.setVisibility(step == STEP_ACCOUNT ? View.VISIBLE : View.GONE);
        codeLayout.setVisibility(step == STEP_CODE ? View.VISIBLE : View.GONE);
        passwordLayout.setVisibility(step == STEP_PASSWORD ? View.VISIBLE : View.GONE);
    }

    // Step 1: the account must exist before a code is sent to its phone.
    private void sendCode() {
        final String emailText = emailInput.getText().toString().trim();
        final String unitText = unitNumberInput.getText().toString().trim();

        String emailError = ValidationMessages.validateEmail(this, emailText);
        String unitError = ValidationMessages.validateRequired(this, unitText);
        // Both errors are set before returning, so both fields show their messages at once; focus
        // goes to the email field first.
        emailInput.setError(TextUtils.isEmpty(emailError) ? null : emailError);
        unitNumberInput.setError(TextUtils.isEmpty(unitError) ? null : unitError);
        if (!TextUtils.isEmpty(emailError)) {
            emailInput.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(unitError)) {
            unitNumberInput.requestFocus();
            return;
        }

        // The same dialog stays open through the account check and the code request. It is closed
        // in requestCode's callbacks or in onRequestError.
        showLoadingDialog(getString(R.string.loading), false);
        accountService.checkUserExist(emailText, unitText, new UserExistCallback() {
            @Override
            public void onSuccess() {
                email = emailText;
                unitNumber = unitText;
                requestCode();
            }

            @Override
            public void onError(RestErrorType errorType) {
                onRequestError(errorType);
            }
        });
    }

    private void requestCode() {
        // The code is sent by SMS to the confirmed account.
        accountService.sendVerificationRequest(VerifyType.sms, email, unitNumber, new VerificationSentCallback() {
            @Override
            public void onSent(TokenCodeBody data) {
                dismissLoadingDialog();
                saveToken(data);
                // Clears any earlier code each time the code step is entered.
                codeInput.setText("");
                showStep(STEP_CODE);
            }

            @Override
            public void onError(RestErrorType errorType) {
                onRequestError(errorType);
            }
        });
    }

    private void saveToken(TokenCodeBody data) {
        // A token parsed from an error body may be missing; the previous one is then kept.
        if (data != null && !TextUtils.isEmpty(data.getTokenShortCode())) {
            tokenShortCode = data.getTokenShortCode();
        }
    }

    private void resendCode() {
        showLoadingDialog(getString(R.string.resending_verification_code), false);
        // Uses the stored token code. When the server limits resending, the user sees a dialog and
        // stays on the code step.
        accountService.resendPasswordVerifyCode(tokenShortCode, email, unitNumber, new ResendPasswordCallback() {
            @Override
            public void onRateLimited() {
                dismissLoadingDialog();
                showDialog(null, getString(R.string.verify_code_not_expired));
            }

            @Override
            public void onSent(TokenCodeBody data) {
                dismissLoadingDialog();
                saveToken(data);
                showToast(getString(R.string.resend_verification_code_success));
            }

            @Override
            public void onError(RestErrorType errorType) {
                onRequestError(errorType);
            }
        });
    }

    // Step 2: a correct code gives the uuid that allows the reset.
    private void verifyCode() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            codeInput.setError(getString(R.string.error_field_required));
            codeInput.requestFocus();
            return;
        }

        showLoadingDialog(getString(R.string.verifying), false);
        accountService.checkVerifyCode(email, unitNumber, code, new VerifyCodeCallback() {
            @Override
            public void onSuccess(UuidBody uuidBody) {
                dismissLoadingDialog();
                uuid = uuidBody.getUuid();
                // Clears both password fields before the password step is shown, so earlier input
                // never carries over.
                passwordInput.setText("");
                confirmPasswordInput.setText("");
                showStep(STEP_PASSWORD);
            }

            @Override
            public void onError(RestErrorType errorType) {
                // A wrong code shows a dialog that includes the entered code and keeps the code
                // step open; any other error uses the general error dialog.
                if (errorType == RestErrorType.PASSWORD_VERIFICATION_FAILED) {
                    dismissLoadingDialog();
                    showDialog(null, getString(R.string.verification_code_XXX_error, code));
                    return;
                }
                onRequestError(errorType);
            }
        });
    }

    // Step 3: sets the new password.
    private void resetPassword() {
        // Not trimmed, unlike the other inputs, so spaces count toward the password and the match
        // with the confirmation.
        String password = passwordInput.getText().toString();
        String confirmation = confirmPasswordInput.getText().toString();

        String passwordError = ValidationMessages.validatePassword(this, password);
        if (!TextUtils.isEmpty(passwordError)) {
            passwordInput.setError(passwordError);
            passwordInput.requestFocus();
            return;
        }
        // Clears an error left from an earlier attempt once the password passes validation.
        passwordInput.setError(null);
        if (!password.equals(confirmation)) {
            confirmPasswordInput.setError(getString(R.string.error_password_different));
            confirmPasswordInput.requestFocus();
            return;
        }
        confirmPasswordInput.setError(null);

        showLoadingDialog(getString(R.string.loading), false);
        accountService.resetPassword(password, uuid, new ResetPasswordCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                // The login form starts from the account whose password was reset.
                AppManager.getSharedPreferenceModule().getPreferences().edit()
                        .putString("ACCOUNT_KEY", email)
                        .putString("UNIT_NUMBER_KEY", unitNumber)
                        .commit();
                showDialog(null, getString(R.string.reset_password_success), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The screen closes only after the user dismisses the success dialog.
                        finish();
                    }
                });
            }

            @Override
            public void onError(RestErrorType errorType) {
                onRequestError(errorType);
            }
        });
    }

    /**
     * Every failure path ends here, so the loading dialog is always closed before the error is
     * shown.
     */
    private void onRequestError(RestErrorType errorType) {
        dismissLoadingDialog();
        showDialog(null, ErrorMessages.getUserErrorMessage(this, errorType));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the form before leaving it.
        if (step != STEP_ACCOUNT) {
            // Hidden layouts keep their input, so going back from the password step shows the code
            // step, and from the code step the account step, with the earlier text still there.
            showStep(step == STEP_PASSWORD ? STEP_CODE : STEP_ACCOUNT);
        } else {
            super.onBackPressed();
        }
    }
}
