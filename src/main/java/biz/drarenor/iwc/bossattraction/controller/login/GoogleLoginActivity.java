package biz.drarenor.iwc.bossattraction.controller.login;

import android.content.Intent;
import android.os.Bundle;

import biz.drarenor.iwc.bossattraction.BaseActivity;
import biz.drarenor.iwc.bossattraction.R;

import com.google.android.gms.auth.GoogleSignIn;
import com.google.android.gms.auth.GoogleSignInAccount;

/**
 * Runs the Google sign-in and closes. Callers start it for a result: RESULT_OK carries a
 * SocialLoginInfo (ID token as access token, user id, email) in
 * "INTENT_SERIALIZABLE_SOCIAL_LOGIN_RESULT_INFO"; a cancelled sign-in gives RESULT_CANCELED.
 */
public class GoogleLoginActivity extends BaseActivity implements GoogleSignIn.SignInCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingDialog(getString(R.string.login_loading), false);
        // A recreated activity does not start a second sign-in.
        if (savedInstanceState == null) {
            GoogleSignIn.signIn(this, this);
        }
    }

    @Override
    public void onSignedIn(GoogleSignInAccount account) {
        // A callback that arrives once the activity is already finishing sets no result and does
        // not finish a second time.
        if (isFinishing()) return;

        SocialLoginInfo info = new SocialLoginInfo();
        // The ID token, not an OAuth access token, is placed in the access token field. Receivers
        // read it from there.
        info.setAccessToken(account.getIdToken());
        info.setUserId(account.getId());
        info.setEmail(account.getEmail());

        Intent data = new Intent();
        // This key is the contract with callers, and they must read the same string.
        data.putExtra("INTENT_SERIALIZABLE_SOCIAL_LOGIN_RESULT_INFO", info);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCancelled() {
        if (isFinishing()) return;

        // A cancelled sign-in returns no data intent.
        setResult(RESULT_CANCELED);
        finish();
    }
}
