/*
 * Shows the login screen for account, password and unit-number sign-in, plus Facebook and Google
 * sign-in. Each route shows a progress spinner and calls the AppManager login module, which
 * reports back through onSuccess and the two onFailure overloads; these hide the spinner and
 * either save the typed account and unit number and open LoadActivity, or show an error dialog.
 * onActivityResult routes results by request code to LoadActivity, the Google handler or the
 * Facebook manager. LoginTask sends a LoginRequest on a background thread and turns its result
 * code into forgot-password dialogs. onCreate first starts WelcomeActivity and finishes this
 * activity.
 */
package biz.drarenor.iwc.bossattraction.controller.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import biz.drarenor.iwc.bossattraction.BaseActivity;
import biz.drarenor.iwc.bossattraction.LoadActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.LoginManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkType;
import biz.drarenor.iwc.bossattraction.controller.forgot_password.ForgotPasswordActivity;
import biz.drarenor.iwc.bossattraction.controller.register.RegisterActivity;
import biz.drarenor.iwc.bossattraction.controller.register.RegisterInfo;
import biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeActivity;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.auth.LoginRequest;
import biz.drarenor.iwc.core.restful.account.LoginType;
import biz.drarenor.iwc.core.util.AccountValidator;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.flurry.android.FlurryAgent;

import java.util.Locale;

public class LoginActivity extends BaseActivity implements LoginManager.LoginResultCallback, LoginManager.LoginCallback {

    private EditText accountInput;
    private EditText passwordInput;
    private EditText unitNumberInput;
    private TableLayout loginForm;
    private TableRow forgotTipsRow;
    private TableRow passwordRow;
    private Button signInButton;
    private Button registerButton;
    private TextView forgotButton;
    /**
     * Cleared by LoginTask.handleResult once a task finishes.
     */
    private LoginTask loginTask = null;
    private View progressView;
    /**
     * When true, updateFormMode hides the password row and the sign-in and register buttons, and
     * the back button leaves this mode instead of closing the screen.
     */
    private boolean forgotPasswordMode;
    /**
     * Kept so that a repeated tap cancels the previous network toast before a new one is shown,
     * which stops toasts from piling up in the queue.
     */
    private Toast networkToast;

    /**
     * Set in initState. The default branch of onActivityResult relies on it being set before any
     * result arrives.
     */
    private FacebookLoginManager facebookLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // finish only schedules this activity to close, so the rest of onCreate still runs and
        // inflates the layout.
        navigateToWelcome();

        setContentView(R.layout.activity_login);
        initState();
        initViews();
    }

    private void navigateToWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("INTENT_BOOLEAN_OPEN_LOGIN", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 333 opens LoadActivity only when the result code is 234; any other result
        // code for 333 is ignored. Code 1000 matches startGoogleLogin. Every other code goes to
        // the Facebook manager so its CallbackManager can pick out its own requests.
        switch (requestCode) {
            case 333:
                if (resultCode == 234) {
                    openLoad();
                }
                break;
            case 1000:
                onGoogleResult(resultCode, data);
                break;
            default:
                facebookLogin.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * With RESULT_OK, the Google activity's SocialLoginInfo arrives as a Serializable extra. A
     * cancel or any other result code does nothing.
     */
    private void onGoogleResult(int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                SocialLoginInfo info = ((SocialLoginInfo) data.getSerializableExtra(
                        "INTENT_SERIALIZABLE_SOCIAL_LOGIN_RESULT_INFO"));
                loginWithSocial(info, LoginType.Google);
                break;
            case RESULT_CANCELED:
            default:
                break;

        }
    }

    /**
     * Shows the spinner before the request so the form is hidden while it runs. Only the access
     * token and login type reach socialLogin; the provider stored on info is set from the type's
     * toString but is not passed to the module by this call.
     */
    private void loginWithSocial(SocialLoginInfo info, LoginType loginType) {
        showProgress(true);
        info.setProvider(loginType.toString());
        AppManager.getLoginModule().socialLogin(
                info.getAccessToken(), loginType, this);
    }

    private void initState() {
        forgotPasswordMode = false;
        // The Facebook manager comes from the login module rather than being created here.
        facebookLogin = AppManager.getLoginModule().getLoginState();
    }

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.activity_login_account_txt);
        passwordInput = (EditText) findViewById(R.id.activity_login_password_txt);
        unitNumberInput = (EditText) findViewById(R.id.activity_login_unitnumber_txt);
        loginForm = (TableLayout) findViewById(R.id.activity_login_login_form);
        forgotTipsRow = (TableRow) findViewById(R.id.activity_login_forgot_tips);
        passwordRow = (TableRow) findViewById(R.id.activity_login_pwd_row);
        progressView = findViewById(R.id.activity_loing_login_progress);

        setupButtons();

        // Fills in the form from the same preference keys that saveAccountInfo writes after a
        // successful login, with empty text when nothing was saved yet.
        SharedPreferences preferences = AppManager.getSharedPreferenceModule().getPreferences();
        String defAccount = preferences.getString("ACCOUNT_KEY", "");
        accountInput.setText(defAccount);
        String defUnitNumber = preferences.getString("UNIT_NUMBER_KEY", "");
        unitNumberInput.setText(defUnitNumber);
        setupSocialButtons();
    }

    private void setupSocialButtons() {
        String locale = ViewUtils.getLocaleString(this);

        // The Facebook and Google buttons are hidden when the locale string equals Locale.CHINA's
        // ("zh_CN") and shown otherwise.
        findViewById(R.id.loginActivity_fbLogin).setVisibility(
                locale.equals(Locale.CHINA.toString()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.loginActivity_fbLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFacebookLogin();
            }
        });

        findViewById(R.id.loginActivity_googleLogin).setVisibility(
                locale.equals(Locale.CHINA.toString()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.loginActivity_googleLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleLogin();
            }
        });

        // Both branches give GONE, so the WeChat and QQ buttons are hidden in every locale.
        findViewById(R.id.loginActivity_weChatLogin).setVisibility(
                locale.equals(Locale.CHINA.toString()) ? View.GONE : View.GONE);


        findViewById(R.id.loginActivity_qqLogin).setVisibility(
                locale.equals(Locale.CHINA.toString()) ? View.GONE : View.GONE);
    }

    private void startGoogleLogin() {
        Intent intent = new Intent(this, GoogleLoginActivity.class);
        // Request code 1000 is matched in onActivityResult, which passes the result to
        // onGoogleResult.
        startActivityForResult(intent, 1000);
    }

    private void startFacebookLogin() {
        // A successful Facebook profile goes into the shared social login path. Errors show only a
        // toast, and cancels reach neither branch.
        facebookLogin.login(this, new FacebookLoginManager.FacebookLoginListener() {
            @Override
            public void onSuccess(SocialLoginInfo info) {
                loginWithSocial(info, LoginType.Facebook);
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }
        });
    }

    private void setupButtons() {
        signInButton = ((Button) findViewById(R.id.activity_login_sign_in_btn));
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        registerButton = ((Button) findViewById(R.id.activity_login_regist_btn));
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRegister();
            }
        });

        forgotButton = ((TextView) findViewById(R.id.activity_login_forgot_btn));
        SpannableString content = new SpannableString(getString(R.string.action_forgot));
        // The underline spans the whole label, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        forgotButton.setText(content);
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    private void openRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Passes the current form contents so the register screen opens with them filled in.
        intent.putExtra("INTENT_SERIALIZABLE_DEFAULT_REGISTER_INFO",
                buildRegisterInfo());
        startActivity(intent);
    }

    private RegisterInfo buildRegisterInfo() {
        RegisterInfo info = new RegisterInfo();
        info.setMobile(passwordInput.getText().toString());
        info.setEmail(accountInput.getText().toString());
        info.setRegion(unitNumberInput.getText().toString());
        return info;
    }

    /**
     * Clears stale field errors first. In forgot mode the sign-in button is made INVISIBLE, so it
     * keeps its space, while the register button is GONE.
     */
    private void updateFormMode() {
        clearErrors();
        if (forgotPasswordMode) {
            forgotTipsRow.setVisibility(View.VISIBLE);
            passwordRow.setVisibility(View.GONE);
            signInButton.setVisibility(View.INVISIBLE);
            registerButton.setVisibility(View.GONE);
            forgotButton.setText(getResources().getString(R.string.action_forgot_submit));
            forgotButton.setBackgroundResource(R.drawable.half_circular_button);
        } else {
            forgotTipsRow.setVisibility(View.GONE);
            passwordRow.setVisibility(View.VISIBLE);
            signInButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            forgotButton.setText(getResources().getString(R.string.action_forgot));
            forgotButton.setBackgroundResource(R.drawable.half_circular_button_blue);
        }
    }

    private void clearErrors() {
        accountInput.setError(null);
        passwordInput.setError(null);
        unitNumberInput.setError(null);
    }


    private void attemptLogin() {
        View currentFocusedView = getCurrentFocus();
        ViewUtils.hideKeyboard(currentFocusedView);

        // A failed check shows only the toast and returns before validation, so field errors from
        // an earlier attempt stay visible.
        if (!AppManager.getNetworkModule().checkNetwork(NetworkType.ALL)) {
            if(networkToast != null) {
                networkToast.cancel();
            }
            networkToast = Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT);
            networkToast.show();
            return;
        }

        // Clears the previous attempt's errors before each field is checked again.
        accountInput.setError(null);
        passwordInput.setError(null);
        unitNumberInput.setError(null);

        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        String unitNumber = unitNumberInput.getText().toString();

        // Every invalid field gets its error, but focusView is overwritten in the order password,
        // account, unit number. With an empty password and an invalid unit number, for example,
        // focus lands on the unit number.
        boolean cancel = false;
        View focusView = null;
        //check password
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.error_field_required));
            focusView = passwordInput;
            cancel = true;
        } else if (!isValidPassword(password)) {
            passwordInput.setError(getString(R.string.error_password_too_short));
            focusView = passwordInput;
            cancel = true;
        }

        //check account
        if (TextUtils.isEmpty(account)) {
            accountInput.setError(getString(R.string.error_field_required));
            focusView = accountInput;
            cancel = true;
        } else if (!isValidAccount(account)) {
            accountInput.setError(getString(R.string.error_invalid_account));
            focusView = accountInput;
            cancel = true;
        }

        //check unitNumber
        if (TextUtils.isEmpty(unitNumber)) {
            unitNumberInput.setError(getString(R.string.error_field_required));
            focusView = unitNumberInput;
            cancel = true;
        } else if (!isValidUnitNumber(unitNumber)) {
            unitNumberInput.setError(getString(R.string.error_invalid_unitNumber_or_cellphone));
            focusView = unitNumberInput;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // The spinner stays up until onSuccess or an onFailure overload hides it.
            showProgress(true);
            AppManager.getLoginModule().login(
                    account, password, unitNumber, this);
        }
    }

    private void saveAccountInfo(String account, String unitNumber) {
        SharedPreferences preferences = AppManager.getSharedPreferenceModule().getPreferences();
        // commit writes the values synchronously and returns a success flag, which is ignored
        // here.
        preferences
                .edit()
                .putString("ACCOUNT_KEY", account)
                .putString("UNIT_NUMBER_KEY", unitNumber)
                .commit();
    }

    private boolean isValidAccount(String account) {
        return AccountValidator.isValidAccount(account);
    }

    private boolean isValidPassword(String password) {
        // Only length is checked: "1234567" has 7 characters and fails, while any 8-character
        // string passes.
        return password.length() >= 8;
    }

    private boolean isValidUnitNumber(String unitNumber) {
        return AccountValidator.isValidUnitNumber(unitNumber);
    }

    @Override
    public void onBackPressed() {
        // In forgot mode, Back restores the normal form instead of leaving the activity.
        if (forgotPasswordMode) {
            forgotPasswordMode = false;
            updateFormMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The fade duration is the platform's short animation time.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
            loginForm.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Applies the final visibility again once the alpha animation ends.
                    loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Leaves forgot mode and refills the account and unit fields while clearing the password. The
     * form stays INVISIBLE until the dialog is clicked. The {mail} placeholder in the message is
     * replaced with the account.
     */
    private void showForgotPasswordSuccess(String acc, String unit) {
        forgotPasswordMode = false;
        updateFormMode();
        accountInput.setText(acc);
        unitNumberInput.setText(unit);
        passwordInput.setText("");
        loginForm.setVisibility(View.INVISIBLE);
        showDialog(null,
                getString(R.string.tips_forgotpwd_success).replace("{mail}", acc),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginForm.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * finish removes this screen from the back stack, so Back from LoadActivity does not return
     * here.
     */
    private void openLoad() {
        Intent intent = new Intent(this, LoadActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Saves whatever text is currently in the account and unit-number fields. For a social login
     * these are the prefilled or typed values, not data from the social account.
     */
    @Override
    public void onSuccess() {
        showProgress(false);
        saveAccountInfo(accountInput.getText().toString(), unitNumberInput.getText().toString());
        openLoad();
    }

    @Override
    public void onFailure(RestErrorType errorType) {
        showProgress(false);
        String message = ErrorMessages.getErrorMessage(this, errorType);
        showDialog(null, message);
        accountInput.requestFocus();
    }

    @Override
    public void onFailure(String message) {
        showProgress(false);
        showDialog(null, message);
        accountInput.requestFocus();
    }

    /**
     * doInBackground runs sendLoginRequest off the main thread. onPostExecute then passes the code
     * string to handleResult on the main thread.
     */
    public class LoginTask extends AsyncTask<Void, Void, String> {

        LoginActivity activity;
        private String resultCode;
        private String account;
        private String unitNumber;

        @Override
        protected String doInBackground(Void... params) {
            return sendLoginRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String sendLoginRequest(Void... params) {
            // Reset so that a run in which no callback fires returns an empty string, which
            // handleResult sends to its default branch.
            resultCode = "";
            LoginRequest request = new LoginRequest(new ServiceRequest.ServiceCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    resultCode = "200"; //success
                }

                @Override
                public void onError(ServiceException e) {
                    resultCode = Integer.toString(e.getErrorCode());
                    e.printStackTrace();
                }
            }, account, unitNumber);

            try {
                // resultCode is read right after sendNow returns, so only a callback that has
                // already run by then changes the returned code.
                request.sendNow();
            } catch (Exception e) {
                // The exception is reported to Flurry under its simple class name. The method then
                // returns whatever resultCode holds.
                FlurryAgent.onError(e.getClass().getSimpleName(), e.getMessage(), e);
                e.printStackTrace();
            }
            return resultCode;
        }

        protected void handleResult(String result) {
            activity.loginTask = null;
            activity.showProgress(false);

            // "200" (the value set on success) shows the forgot-password success dialog, and "420"
            // shows the invalid-account error. Any other code, including "" from a failed send,
            // shows the incorrect account or unit number error and focuses the unit field.
            switch (result) {
                case "200":
                    activity.showForgotPasswordSuccess(account, unitNumber);
                    break;
                case "420":
                    activity.showDialog(null, activity.getString(R.string.error_invalid_account));
                    activity.accountInput.requestFocus();
                    break;
                default:
                    activity.showDialog(null, activity.getString(R.string.error_incorrect_account_unitnumber));
                    activity.unitNumberInput.requestFocus();
                    break;
            }
        }

        @Override
        protected void onCancelled() {
            activity.showProgress(false);
        }
    }
}
