/*
 * Shows the dialogs for leaving a group and collects credentials for that step. showExitDialog
 * asks for confirmation, and performExit then picks one ExitCallback method from the account's
 * version and verification type. Facebook login goes through FacebookLoginManager, with activity
 * results forwarded through onActivityResult. Google login goes through an activity started for
 * result, and the host passes that result to onGoogleLoginResult, which hands the SocialLoginInfo
 * to the stored callback. showPasswordDialog collects a non-empty password.
 */
package biz.drarenor.iwc.bossattraction.v3.group;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.login.FacebookLoginManager;
import biz.drarenor.iwc.bossattraction.controller.login.GoogleLoginActivity;
import biz.drarenor.iwc.bossattraction.controller.login.SocialLoginInfo;
import biz.drarenor.iwc.bossattraction.settings.ValidationMessages;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.util.StringUtils;

public class GroupExitHelper
{
    private AccountInfo userManager;
    private FacebookLoginManager loginController;
    /**
     * Set by loginWithGoogle and read by onGoogleLoginResult; a newer call replaces it, and it is
     * not cleared after use.
     */
    private LoginResultCallback exitCallbackHolder;

    public interface LoginResultCallback
    {
        void onLoginResult(SocialLoginInfo loginInfo);
    }

    public GroupExitHelper(AccountInfo userManager)
    {
        this.userManager = userManager;
        this.loginController = new FacebookLoginManager();
    }

    public interface ExitCallback
    {
        void onTwoStepVerification();

        void onThreeStepVerification();

        void onExitConfirmed();
    }

    public void showExitDialog(Context activity, final ExitCallback callback)
    {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_working_circle_member_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm_exit, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        performExit(callback);
                    }
                })
                .show();
    }

    private void performExit(ExitCallback callback)
    {
        // Exactly one callback runs. The exit goes straight through when there is no account, its
        // version is not basic, its verify type is basic, or it is neither type two nor three;
        // otherwise type two takes precedence over type three. A basic-version account with verify
        // type two gets onTwoStepVerification.
        if (userManager == null
                || !userManager.isAccountVersionBasic()
                || userManager.isVerifyTypeBasic()
                || !(userManager.isVerifyTypeTwo() || userManager.isVerifyTypeThree())) {
            callback.onExitConfirmed();
        }
        else if (userManager.isVerifyTypeTwo()) {
            callback.onTwoStepVerification();
        }
        else if (userManager.isVerifyTypeThree()) {
            callback.onThreeStepVerification();
        }
    }

    public void loginWithFacebook(Activity activity, FacebookLoginManager.FacebookLoginListener listener)
    {
        this.loginController.login(activity, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The host routes its activity results here so the Facebook controller sees the outcome of
        // the login started by loginWithFacebook.
        this.loginController.onActivityResult(requestCode, resultCode, data);
    }

    public void loginWithGoogle(Activity activity, int requestCode, LoginResultCallback callback)
    {
        // The callback is stored before the launch so the result can reach it. The requestCode
        // matters only to the host, because onGoogleLoginResult never checks it.
        this.exitCallbackHolder = callback;
        Intent googleIntent = new Intent(activity, GoogleLoginActivity.class);
        activity.startActivityForResult(googleIntent, requestCode);
    }

    public void onGoogleLoginResult(int resultCode, Intent data)
    {
        // Without a stored callback the result is dropped. Only RESULT_OK is handled, and any
        // other result code calls nothing.
        if (exitCallbackHolder == null)
            return;

        switch (resultCode)
        {
            case Activity.RESULT_OK:
                SocialLoginInfo loginInfo = (SocialLoginInfo) data
                        .getSerializableExtra("INTENT_SERIALIZABLE_SOCIAL_LOGIN_RESULT_INFO");
                exitCallbackHolder.onLoginResult(loginInfo);
                break;
        }
    }

    public interface PasswordCallback
    {
        void onPasswordEntered(String inputPassword);
    }

    public void showPasswordDialog(boolean isGroupDelete, final Activity activity, final PasswordCallback callback)
    {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and the padding_large side
        // margins inset the field.
        LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(-1, -2);

        int marginSize = activity.getResources().getDimensionPixelSize(R.dimen.padding_large);
        editTextLayoutParams.setMargins(marginSize, 0, marginSize, 0);

        final AppCompatEditText inputPassword = new AppCompatEditText(activity);
        inputPassword.setHint(R.string.password);
        inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputPassword.setLayoutParams(editTextLayoutParams);
        container.addView(inputPassword);

        AlertDialog.Builder passwordDialog = new AlertDialog.Builder(activity);

        // Only the message differs between deleting a group and exiting it; the field and the
        // buttons are the same.
        if (isGroupDelete)
            passwordDialog.setMessage(R.string.please_input_password_and_delete);
        else
            passwordDialog.setMessage(R.string.please_input_password_and_exit);

        // The positive button gets no listener here; its real handler is set in onShow.
        passwordDialog.setView(container)
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = passwordDialog.create();
        // Dialog buttons exist only once the dialog is shown, so the positive handler is attached
        // in the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                // Own click handler on the positive button keeps the dialog open while the input is invalid.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String pwd = inputPassword.getText().toString();
                        String errorMsg = ValidationMessages.validateRequired(activity, pwd);
                        // validateRequired returns a message for invalid input. A non-empty
                        // message is set as the field's error, and the dialog stays open.
                        if (!StringUtils.isEmpty(errorMsg))
                        {
                            inputPassword.setError(errorMsg);
                        }
                        else
                        {
                            // The callback receives the password before the dialog is dismissed.
                            callback.onPasswordEntered(pwd);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        dialog.show();
    }

}
