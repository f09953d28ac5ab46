/*
 * Runs the signed-out entry flow: it builds swipeable promo pages from three parallel resource
 * arrays, and a sign-in form that replaces them in the same window. Email and password, Facebook
 * and Google sign-ins all end in the LoginManager callbacks on this activity. These close the
 * loading dialog, then either show an error dialog or move on to LoadActivity. The credentialLogin
 * flag is set just before each request and tells onSuccess whether to remember the typed email for
 * the form's next opening. Sign-up and Google sign-in come back through onActivityResult by
 * request code, and results under codes not listed there go to the Facebook manager.
 */
package biz.drarenor.iwc.bossattraction.controller.welcome;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.Toast;

import biz.drarenor.iwc.bossattraction.BaseActivity;
import biz.drarenor.iwc.bossattraction.LoadActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.LoginManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkType;
import biz.drarenor.iwc.bossattraction.controller.forgot_password.ForgotPasswordActivity;
import biz.drarenor.iwc.bossattraction.controller.guide.adapter.GuidePagerAdapter;
import biz.drarenor.iwc.bossattraction.controller.login.FacebookLoginManager;
import biz.drarenor.iwc.bossattraction.controller.login.GoogleLoginActivity;
import biz.drarenor.iwc.bossattraction.controller.login.SocialLoginInfo;
import biz.drarenor.iwc.bossattraction.controller.register.RegisterActivity;
import biz.drarenor.iwc.bossattraction.controller.register.RegisterInfo;
import biz.drarenor.iwc.bossattraction.controller.welcome.views.LoginFragmentViews;
import biz.drarenor.iwc.bossattraction.controller.welcome.views.WelcomePromoViews;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account.LoginType;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * First screen for a signed-out user: promo pages with sign-in and sign-up, and the sign-in form
 * (email and password, Facebook, Google). The boolean extra "INTENT_BOOLEAN_OPEN_LOGIN" opens the
 * form directly. A successful sign-in, or a sign-up that ends signed in, opens LoadActivity.
 */
public class WelcomeActivity extends BaseActivity implements LoginManager.LoginResultCallback, LoginManager.LoginCallback {

    /**
     * Request codes for the activities this screen starts and waits on; onActivityResult matches
     * results against them.
     */
    private static final int REQ_GOOGLE_LOGIN = 1000;
    private static final int REQ_REGISTER = 2000;

    private View welcomeLayout;
    private View loginLayout;
    private WelcomeFragmentViews welcomeViews;
    private LoginFragmentViews loginViews;
    private FacebookLoginManager facebookLogin;
    /**
     * Keeps the last "no network" toast so that a new tap can cancel it instead of stacking
     * another toast behind it.
     */
    private Toast networkToast;
    // True while an email and password sign-in runs, whose account is kept for the next time.
    private boolean credentialLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both panels live in activity_welcome, and showLogin keeps only one of them visible at a
        // time.
        setContentView(R.layout.activity_welcome);

        welcomeLayout = findViewById(R.id.welcomeActivity_welcomeLayout);
        loginLayout = findViewById(R.id.welcomeActivity_loginLayout);
        welcomeViews = new WelcomeFragmentViews(welcomeLayout);
        loginViews = new LoginFragmentViews(loginLayout);
        facebookLogin = AppManager.getLoginModule().getLoginState();

        setupWelcome();
        setupLogin();
        // Both panels are wired before one is chosen, so whichever panel the extra picks works at
        // once; without the extra the promo pages show.
        showLogin(getIntent().getBooleanExtra("INTENT_BOOLEAN_OPEN_LOGIN", false));
    }

    /**
     * Leaves exactly one of welcomeLayout and loginLayout visible. Going back to the promo pages
     * also hides any keyboard the form opened.
     */
    private void showLogin(boolean show) {
        welcomeLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        loginLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            ViewUtils.hideKeyboard(getCurrentFocus());
        }
    }

    //region Welcome pages
    private void setupWelcome() {
        setupPromoPages();
        welcomeViews.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin(true);
            }
        });
        welcomeViews.registerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegister();
            }
        });
    }

    /**
     * One page per entry of the promo title array, with the content and image at the same index,
     * and one indicator dot per page.
     */
    private void setupPromoPages() {
        String[] titles = getResources().getStringArray(R.array.welcome_promo_titles);
        String[] contents = getResources().getStringArray(R.array.welcome_promo_contents);
        TypedArray images = getResources().obtainTypedArray(R.array.welcome_promo_images);

        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> pages = new ArrayList<>();
        welcomeViews.pageRadioGroup.removeAllViews();
        // The titles decide the page count; a shorter contents or images array leaves later pages
        // with empty text or the layout's own image. For example, three titles, two contents and
        // three images give a third page with blank content but with its image.
        for (int i = 0; i < titles.length; i++) {
            View page = inflater.inflate(R.layout.welcome_promo_item, welcomeViews.promoViewPager, false);
            WelcomePromoViews promoViews = new WelcomePromoViews(page);
            promoViews.titleTextView.setText(titles[i]);
            promoViews.contentTextView.setText(i < contents.length ? contents[i] : "");
            // getResourceId returns the default 0 for an entry that is not a resource, and 0 skips
            // setImageResource.
            int imageId = i < images.length() ? images.getResourceId(i, 0) : 0;
            if (imageId != 0) {
                promoViews.imageView.setImageResource(imageId);
            }
            pages.add(page);

            RadioButton dot = (RadioButton) inflater.inflate(R.layout.welcome_page_indicator, welcomeViews.pageRadioGroup, false);
            // Each dot gets its own id because RadioGroup tracks its checked button by id, and
            // dots inflated from one layout would otherwise share an id.
            dot.setId(View.generateViewId());
            // The dots only follow the pager; tapping them does nothing.
            dot.setClickable(false);
            welcomeViews.pageRadioGroup.addView(dot);
        }
        // The TypedArray is recycled only after the loop, since it cannot be read once recycled.
        images.recycle();

        GuidePagerAdapter adapter = new GuidePagerAdapter();
        adapter.setPages(pages);
        welcomeViews.promoViewPager.setAdapter(adapter);
        welcomeViews.promoViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkPageDot(position);
            }
        });
        // Setting the adapter selects page 0 without an onPageSelected call, so its dot is checked
        // here.
        checkPageDot(0);
    }

    private void checkPageDot(int position) {
        // Skips positions that have no dot; for example, an empty title array creates no dots at
        // all.
        if (position < welcomeViews.pageRadioGroup.getChildCount()) {
            ((RadioButton) welcomeViews.pageRadioGroup.getChildAt(position)).setChecked(true);
        }
    }

    private void openRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // A fresh RegisterInfo starts sign-up with empty fields, the device locale and an editable
        // email.
        intent.putExtra("INTENT_SERIALIZABLE_DEFAULT_REGISTER_INFO", new RegisterInfo());
        startActivityForResult(intent, REQ_REGISTER);
    }
    //endregion

    //region Login form
    private void setupLogin() {
        // Prefills the email saved by the last successful email and password sign-in, or leaves
        // the field empty.
        loginViews.emailEditText.setText(
                AppManager.getSharedPreferenceModule().getPreferences().getString("ACCOUNT_KEY", ""));

        loginViews.loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        loginViews.forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, ForgotPasswordActivity.class));
            }
        });
        // The toolbar may be absent from the form's layout; when it is present, its navigation
        // button acts as back and returns to the promo pages.
        if (loginViews.toolbar != null) {
            loginViews.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Social sign-in is offered everywhere but in mainland China, as on the old login screen.
        boolean china = Locale.CHINA.toString().equals(ViewUtils.getLocaleString(this));
        loginViews.thirdLoginLayout.setVisibility(china ? View.GONE : View.VISIBLE);
        loginViews.facebookLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFacebookLogin();
            }
        });
        loginViews.googleLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WelcomeActivity.this, GoogleLoginActivity.class), REQ_GOOGLE_LOGIN);
            }
        });

        loginViews.versionTextView.setText(getVersionName());
    }

    /**
     * Prefixes the installed version name with "v", and falls back to an empty label if the
     * package lookup fails.
     */
    private String getVersionName() {
        try {
            return "v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void attemptLogin() {
        ViewUtils.hideKeyboard(getCurrentFocus());

        // The network check comes first, so an offline tap shows only the toast and leaves any
        // earlier field errors in place.
        if (!AppManager.getNetworkModule().checkNetwork(NetworkType.ALL)) {
            if (networkToast != null) {
                networkToast.cancel();
            }
            networkToast = Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT);
            networkToast.show();
            return;
        }

        // The email is trimmed but the password is sent as typed, so spaces count toward its
        // length.
        String email = loginViews.emailEditText.getText().toString().trim();
        String password = loginViews.passwordEditText.getText().toString();

        // Clears old errors so that only the first failing check below marks a field.
        loginViews.emailEditText.setError(null);
        loginViews.passwordEditText.setError(null);

        if (TextUtils.isEmpty(email)) {
            loginViews.emailEditText.setError(getString(R.string.error_field_required));
            loginViews.emailEditText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            loginViews.passwordEditText.setError(getString(R.string.error_field_required));
            loginViews.passwordEditText.requestFocus();
            return;
        }
        // The checks run in order and stop at the first failure: empty email, empty password, then
        // fewer than 8 characters. For example, a 7-character password shows the too-short error.
        if (password.length() < 8) {
            loginViews.passwordEditText.setError(getString(R.string.error_password_too_short));
            loginViews.passwordEditText.requestFocus();
            return;
        }

        // Set before the request so that onSuccess saves the email only after this kind of
        // sign-in.
        credentialLogin = true;
        showLoadingDialog(getString(R.string.login_loading), false);
        // Sends the device UUID along with the credentials; the result arrives through this
        // activity's LoginManager callbacks.
        AppManager.getLoginModule().login(email, password, ViewUtils.getDeviceUuid(this), this);
    }

    private void startFacebookLogin() {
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

    /**
     * Social sign-ins clear credentialLogin, so a later onSuccess leaves the saved email
     * unchanged. The provider on info is set to the login type's name, and only the access token
     * and the type go to the login module.
     */
    private void loginWithSocial(SocialLoginInfo info, LoginType loginType) {
        credentialLogin = false;
        showLoadingDialog(getString(R.string.login_loading), false);
        info.setProvider(loginType.toString());
        AppManager.getLoginModule().socialLogin(info.getAccessToken(), loginType, this);
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_GOOGLE_LOGIN:
                if (resultCode == RESULT_OK && data != null) {
                    // The Google screen returns its result as a serializable extra; a cancelled
                    // result or a missing extra does nothing.
                    SocialLoginInfo info = (SocialLoginInfo) data.getSerializableExtra(
                            "INTENT_SERIALIZABLE_SOCIAL_LOGIN_RESULT_INFO");
                    if (info != null) {
                        loginWithSocial(info, LoginType.Google);
                    }
                }
                break;
            case REQ_REGISTER:
                // The verify step finishes with RESULT_OK once the new account is signed in.
                if (resultCode == RESULT_OK) {
                    openLoad();
                }
                break;
            case 333:
                if (resultCode == 234) {
                    openLoad();
                }
                break;
            default:
                // Results under any request code not matched above go to the Facebook manager.
                facebookLogin.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the form is open, back returns to the promo pages instead of leaving the activity.
        if (loginLayout.getVisibility() == View.VISIBLE) {
            showLogin(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * finish removes this screen from the back stack, so back from LoadActivity does not return to
     * sign-in.
     */
    private void openLoad() {
        startActivity(new Intent(this, LoadActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void onSuccess() {
        dismissLoadingDialog();
        // Reads the email field again at success time; commit writes the account synchronously
        // before LoadActivity opens.
        if (credentialLogin) {
            AppManager.getSharedPreferenceModule().getPreferences().edit()
                    .putString("ACCOUNT_KEY", loginViews.emailEditText.getText().toString().trim())
                    .commit();
        }
        openLoad();
    }

    /**
     * Both failure overloads close the dialog first. This one shows the server message as given,
     * while the other maps a RestErrorType to text through ErrorMessages.
     */
    @Override
    public void onFailure(String message) {
        dismissLoadingDialog();
        showDialog(null, message);
    }

    @Override
    public void onFailure(RestErrorType errorType) {
        dismissLoadingDialog();
        showDialog(null, ErrorMessages.getErrorMessage(this, errorType));
    }
}
