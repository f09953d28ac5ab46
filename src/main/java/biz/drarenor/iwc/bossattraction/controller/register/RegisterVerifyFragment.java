/*
 * Handles the last step of sign-up. The entered verification code is sent with the stored email
 * and unit number to register the account, and the fragment then logs in. A provider other than
 * the normal one logs in with its access token; otherwise email, password and unit number are
 * used. A login success saves the account and finishes the activity with RESULT_OK, while either
 * login failure opens LoginActivity. Resending the code uses the saved token short code; when that
 * expires or fails, a fresh sign-up fetches a new one, and each success restarts the countdown.
 */
package biz.drarenor.iwc.bossattraction.controller.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.LoginManager;
import biz.drarenor.iwc.bossattraction.controller.login.LoginActivity;
import biz.drarenor.iwc.bossattraction.controller.login.SocialLoginInfo;
import biz.drarenor.iwc.bossattraction.userprofile.data.UserProfileData;
import biz.drarenor.iwc.bossattraction.signup.RegisterListener;
import biz.drarenor.iwc.bossattraction.signup.ResendVerificationListener;
import biz.drarenor.iwc.bossattraction.signup.SignUpListener;
import biz.drarenor.iwc.bossattraction.signup.SignUpPresenter;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account.model.RegisterInfo;
import biz.drarenor.iwc.core.restful.account.model.ResetPasswordInfo;
import biz.drarenor.iwc.core.restful.account.model.VerifyCodeInfo;
import biz.drarenor.iwc.core.restful.account.LoginType;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;

public class RegisterVerifyFragment extends VerifyCodeFragment
    implements LoginManager.LoginResultCallback, LoginManager.LoginCallback {

  private SignUpPresenter registerService;
  private RegisterInfo registerInfo;
  private SocialLoginInfo loginInfo;
  /**
   * Makes the first back press open a confirm dialog. It is reset to false in onActivityCreated,
   * so each new activity creation starts guarded again.
   */
  private boolean backConfirmed;

  /**
   * Both values also go in the arguments Bundle, from which init() reads them, so they are restored
   * when the system recreates the fragment.
   */
  public static RegisterVerifyFragment newInstance(@Nullable final SocialLoginInfo loginInfo,
      final RegisterInfo registerInfo) {

    Bundle args = new Bundle();
    args.putSerializable("INTENT_SERIALIZABLE_DEFAULT_REGISTER_INFO", registerInfo);
    args.putSerializable("INTENT_SERIALIZABLE_SOCIAL_LOGIN_RESULT_INFO", loginInfo);
    RegisterVerifyFragment fragment = new RegisterVerifyFragment();
    fragment.setRegisterInfo(registerInfo);
    fragment.setLoginInfo(loginInfo);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Returns true to consume the back press while the dialog is open; only after confirming does
   * the call reach the parent.
   */
  @Override
  public boolean onBackPressed() {
    if (!backConfirmed) {
      showBackConfirmDialog();
      return true;
    }
    return super.onBackPressed();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);

    return root;
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    backConfirmed = false;
  }

  public void setRegisterInfo(final RegisterInfo registerInfo) {
    this.registerInfo = registerInfo;
  }

  public void setLoginInfo(final SocialLoginInfo loginInfo) {
    this.loginInfo = loginInfo;
  }

  /**
   * Reads both objects back from the arguments, replacing what the setters stored. registerService
   * is created here, so the register, resend and sign-up calls all depend on init having run.
   */
  @Override
  protected void init() {
    registerService = new SignUpPresenter();
    registerInfo = (RegisterInfo) getArguments().getSerializable("INTENT_SERIALIZABLE_DEFAULT_REGISTER_INFO");
    loginInfo = (SocialLoginInfo) getArguments().getSerializable("INTENT_SERIALIZABLE_SOCIAL_LOGIN_RESULT_INFO");
  }

  /**
   * Runs the verification: it logs the click, hides the keyboard, shows a loading message and
   * registers the user with the entered code. On error the loading view closes and the server
   * message appears in an alert titled with the verification-code error.
   */
  @Override
  public void createLoadingDialog() {

    AppManager.getAnalyticsModule().getRegisterModule().onRegisterClick();

    ViewUtils.hideKeyboard(getActivity().getCurrentFocus());
    showLoading(getString(R.string.verifying));
    registerService.registerUser(buildVerifyRequest(), new RegisterListener() {

      @Override
      public void onSuccess() {
        // A null loginInfo, or one whose provider equals LoginType.Normal's value, leads to the
        // email and password login; any other provider uses the social login.
        AppManager.getAnalyticsModule().getRegisterModule().onVerifySuccess();
        // proceed to login
        if (loginInfo != null && !loginInfo.getProvider().equals(LoginType.Normal.getValue())) {
          loginAfterRegister(loginInfo);
        } else {
          registerAndLogin(registerInfo);
        }
      }

      @Override
      public void onError(final String err) {
        AppManager.getAnalyticsModule().getRegisterModule().onVerifyFail();
        dismissLoadingDialog();
        showAlertDialog(getString(R.string.verification_code_error), err);
      }
    });
  }

  /**
   * Logs in with the social account used for registration.
   */
  private void loginAfterRegister(SocialLoginInfo info) {
    showLoading(activity.getString(R.string.login_loading));
    AppManager.getLoginModule()
        .socialLogin(info.getAccessToken(), LoginType.fromValue(info.getProvider()), this);
  }

  private void registerAndLogin(RegisterInfo info) {
    AppManager.getLoginModule()
        .login(info.getEmail(), info.getPassword(), info.getUnitNumber(), this);
  }

  /**
   * Stores the email and unit number under fixed keys; commit writes them synchronously before
   * returning.
   */
  protected void saveAccount(String account, String unit) {
    AppManager.getSharedPreferenceModule()
        .getPreferences()
        .edit()
        .putString("ACCOUNT_KEY", account)
        .putString("UNIT_NUMBER_KEY", unit)
        .commit();
  }

  /**
   * Called on a successful login from either path. The saved values come from registerInfo even
   * after a social login.
   */
  @Override
  public void onSuccess() {
    dismissLoadingDialog();
    saveAccount(registerInfo.getEmail(), registerInfo.getUnitNumber());

    showTitle();
  }

  /**
   * Both failure callbacks send the user to the login screen. This one only closes the loading
   * view first, while the String overload also shows the message as a toast.
   */
  @Override
  public void onFailure(RestErrorType errorType) {
    dismissLoadingDialog();
    goToLogin();
  }

  /**
   * Reports RESULT_OK to whatever started the hosting activity, then closes it.
   */
  private void showTitle() {
    activity.setResult(Activity.RESULT_OK);
    getActivity().finish();
  }

  @Override
  public void onFailure(String errorMessage) {
    dismissLoadingDialog();
    showToast(errorMessage);
    goToLogin();
  }

  /**
   * Opens LoginActivity with a slide animation and finishes the current activity, so back does not
   * return to verification.
   */
  private void goToLogin() {
    Intent intentData = new Intent(getActivity(), LoginActivity.class);
    startActivity(intentData);
    getActivity().overridePendingTransition(R.anim.sliding_in_left, R.anim.sliding_out_left);
    getActivity().finish();
  }

  /**
   * The code comes from the parent's verification view; the email and unit number identify the
   * pending registration.
   */
  private UserProfileData buildVerifyRequest() {
    UserProfileData info = new UserProfileData();
    info.setEmail(registerInfo.getEmail());
    info.setUnitNumber(registerInfo.getUnitNumber());
    info.setCode(verifyView.verificationCodeEditText.getText().toString());
    return info;
  }

  @Override
  protected void onResendAttempt() {
    AppManager.getAnalyticsModule().getRegisterModule().onResendVerificationClick();
  }

  @Override
  public void onResend() {
    showLoading(getString(R.string.resending_verification_code));
    sendVerificationCode();
  }

  /**
   * Fallback used when a resend expires or fails. It sends a fresh sign-up built from
   * registerInfo, stores the returned token short code and restarts the countdown with 5000. On
   * error it shows the server message in an alert.
   */
  private void retryRegister() {
    ResetPasswordInfo info = buildRegisterRequest();
    registerService.signUp(registerInfo.getPassword(), info, new SignUpListener() {
      @Override
      public void onSuccess(final RegisterInfo info) {
        registerInfo.setTokenShortCode(info.getTokenShortCode());
        dismissLoadingDialog();
        // start countdown
        restartCountdown(5000L);
        startTimer();
      }

      @Override
      public void onError(String err) {
        dismissLoadingDialog();
        showAlertDialog(null, err);
      }
    });
  }

  @Override
  protected void onFragmentShown() {
    AppManager.getAnalyticsModule().getPageModule().trackScreen("Register Verify");
  }

  /**
   * The password is hashed with StringUtils.hash before it goes into the request object; signUp
   * also receives the raw password as a separate argument.
   */
  private ResetPasswordInfo buildRegisterRequest() {
    ResetPasswordInfo info = new ResetPasswordInfo();
    info.setPhoneCountry(registerInfo.getPhoneCountry());
    info.setUnitNumber(registerInfo.getUnitNumber());
    info.setEmail(registerInfo.getEmail());
    info.setCountry(registerInfo.getCountry());
    info.setPassword(StringUtils.hash(registerInfo.getPassword()));
    info.setPasswordConfirmation(StringUtils.hash(registerInfo.getPassword().toLowerCase()));
    return info;
  }

  /**
   * Asks for a new code using the saved token short code. Success stores the returned token short
   * code and restarts the countdown. An expired token switches to retryRegister, and an error both
   * starts retryRegister and shows the message in an alert.
   */
  private void sendVerificationCode() {
    VerifyCodeInfo info = this.buildResendRequest();
    registerService.resendVerification(registerInfo.getPassword(), info,
        new ResendVerificationListener() {

          @Override
          public void onSuccess(final RegisterInfo info) {
            registerInfo.setTokenShortCode(info.getTokenShortCode());
            dismissLoadingDialog();
            // start countdown
            restartCountdown(5000L);
            startTimer();
          }

          @Override
          public void onExpired() {
            retryRegister();
          }

          @Override
          public void onError(String errorMessage) {
            retryRegister();
            dismissLoadingDialog();
            showAlertDialog(null, errorMessage);
          }
        });
  }

  /**
   * Uses the token short code last stored by a sign-up or resend success, since both success paths
   * overwrite it.
   */
  private VerifyCodeInfo buildResendRequest() {
    VerifyCodeInfo info = new VerifyCodeInfo();
    info.setEmail(registerInfo.getEmail());
    info.setUnitNumber(registerInfo.getUnitNumber());
    info.setTokenShortCode(registerInfo.getTokenShortCode());
    return info;
  }

  /**
   * Cancel only closes the dialog and leaves backConfirmed false, so the next back press asks
   * again.
   */
  private void showBackConfirmDialog() {
    new AlertDialog.Builder(activity).setMessage(R.string.register_verify_back_tip)
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            // Set before goBack so the next onBackPressed call goes to the parent instead of
            // opening the dialog again.
            backConfirmed = true;
            goBack();
          }
        }).setNegativeButton(R.string.cancel, null).show();
  }
}
