/*
 * Runs sign-up as two fragments in one container. The form comes first. When it reports an
 * accepted request through RegisterCallback.onRegistered, the code check is stacked on top of it.
 * The social account info is read from the intent on every creation and passed on to the verify
 * step. The form is only added on a first start, since the fragment manager restores it after
 * recreation.
 */
package biz.drarenor.iwc.bossattraction.controller.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import biz.drarenor.iwc.bossattraction.BaseActivity;
import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.login.SocialLoginInfo;

/**
 * Sign-up screen: shows RegisterFragment with the form values passed in
 * "INTENT_SERIALIZABLE_DEFAULT_REGISTER_INFO", then RegisterVerifyFragment for the code sent by
 * SMS. An optional "INTENT_SERIALIZABLE_SOCIAL_LOGIN_RESULT_INFO" makes the verify step sign in
 * with that social account. Once the new account is signed in, the verify step finishes this
 * activity with RESULT_OK.
 */
public class RegisterActivity extends BaseActivity implements RegisterFragment.RegisterCallback {

    private static final String REGISTER_FRAGMENT_TAG = "REGISTER_FRAGMENT_TAG";
    private static final String VERIFY_FRAGMENT_TAG = "REGISTER_VERIFY_FRAGMENT_TAG";

    /**
     * Null when the intent carries no social account; passed unchanged to the verify step.
     */
    private SocialLoginInfo socialLoginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Read outside the savedInstanceState check because the field is not saved, so it must be
        // loaded again each time the activity is recreated.
        socialLoginInfo = (SocialLoginInfo) getIntent().getSerializableExtra("INTENT_SERIALIZABLE_SOCIAL_LOGIN_RESULT_INFO");

        // Adding the form again on a restored start would put a second copy in the container, on
        // top of the one the fragment manager brings back.
        if (savedInstanceState == null) {
            RegisterInfo info = (RegisterInfo) getIntent().getSerializableExtra("INTENT_SERIALIZABLE_DEFAULT_REGISTER_INFO");
            // Without default values the form starts from an empty RegisterInfo.
            if (info == null) {
                info = new RegisterInfo();
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_register_fragment_container,
                            RegisterFragment.newInstance(info, this), REGISTER_FRAGMENT_TAG)
                    .commit();
        } else {
            // The callback is not kept across recreation, so a restored form gets it again.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(REGISTER_FRAGMENT_TAG);
            if (restored instanceof RegisterFragment) {
                ((RegisterFragment) restored).setCallback(this);
            }
        }
    }

    /**
     * Sign-up request accepted: the code was sent, so the verify step replaces the form. Back
     * returns to the form.
     */
    @Override
    public void onRegistered(final biz.drarenor.iwc.core.restful.account.model.RegisterInfo info) {
        // Takes the core model RegisterInfo, not this package's one, and hands it with the social
        // info to the verify step.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_register_fragment_container,
                        RegisterVerifyFragment.newInstance(socialLoginInfo, info), VERIFY_FRAGMENT_TAG)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // A fragment that handles back itself (the verify step asks first) swallows it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_register_fragment_container);
        // Only the fragment now in the container is asked. If it returns false, or is not a
        // BaseFragment, the default handling pops the back stack or finishes.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
