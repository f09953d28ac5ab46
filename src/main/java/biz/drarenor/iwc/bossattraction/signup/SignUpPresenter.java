/*
 * Runs the sign-up steps as REST requests sent without a token and turns each outcome into
 * listener calls. signUp and resendVerification hand back a RegisterInfo that also carries the
 * caller's own inputs, such as the password and unit number, and registerUser then submits the
 * finished profile. HTTP status codes become localized strings read through the application
 * context. One code table is shared by signUp and resendVerification, registerUser has another,
 * and unknown codes fall back to generic text.
 */
package biz.drarenor.iwc.bossattraction.signup;

import android.content.Context;

import com.google.gson.Gson;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.userprofile.data.UserProfileData;
import biz.drarenor.iwc.bossattraction.userprofile.request.UserProfileUpdateRequest;
import biz.drarenor.iwc.core.restful.account.model.RegisterInfo;
import biz.drarenor.iwc.core.restful.account.model.ResetPasswordInfo;
import biz.drarenor.iwc.core.restful.account.model.VerifyCodeInfo;
import biz.drarenor.iwc.core.restful.account2.RegisterRequest;
import biz.drarenor.iwc.core.restful.account2.ResetPasswordRequest;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class SignUpPresenter
{
    /**
     * 1000 * 60 * 5 = 300,000 milliseconds, five minutes.
     */
    private static int TIMEOUT_MILLIS = (1000 * 60 * 5);

    private Context context = AppApplication.getAppContext();
    private Gson gson = new Gson();

    public void signUp(final String password, final ResetPasswordInfo info, final SignUpListener listener)
    {
        // Sign-up goes through ResetPasswordRequest. The returned RegisterInfo is then overwritten
        // with phone country, country, unit number and email from info, plus the password, so the
        // listener gets one object holding both server and caller data.
        new ResetPasswordRequest(info, new ServiceRequest.ServiceCallback<RegisterInfo>()
        {
            @Override
            public void onSuccess(RegisterInfo data)
            {
                data.setPhoneCountry(info.getPhoneCountry());
                data.setCountry(info.getCountry());
                data.setUnitNumber(info.getUnitNumber());
                data.setEmail(info.getEmail());
                data.setPassword(password);
                listener.onSuccess(data);
            }

            @Override
            public void onError(ServiceException exception)
            {
                listener.onError(getSignUpErrorMessage(exception, info.getUnitNumber()));
            }
        }).executeWithoutToken((Object) "UserSignUp");
    }

    private String getValidationMessage(ServiceException exception)
    {
        final String body = exception.getResponseBody();
        // The error body is parsed as RegisterInfo. If parsing yields null, the generic
        // need-validation text is used; otherwise the age, divided by 1000 (90000 becomes 90), is
        // put into the message.
        RegisterInfo registerInfo = gson.fromJson(body, RegisterInfo.class);
        if (registerInfo == null)
        {
            return context.getString(R.string.error_account_need_validate);
        }
        else
        {
            return context.getString(R.string.error_code_423_by_register,
                    String.valueOf(registerInfo.getAge() / 1000));
        }
    }

    /**
     * Status 423 defers to the parsed body, 425 puts the unit number into its message, and 421
     * reports an already registered account. Any other status goes through ErrorMapper and
     * ErrorMessages.
     */
    private String getSignUpErrorMessage(final ServiceException exception, final String number)
    {
        int error = exception.getStatusCode();
        switch (error)
        {
            case 423 :
                return getValidationMessage(exception);
            case 425 :
                return context.getString(R.string.this_number_can_not_send_text_messages_please_try_to_use_a_different_number, number);
            case 421 :
                return context.getString(R.string.error_account_registered);
        }

        return ErrorMessages.getErrorMessage(AppApplication.getAppContext(), ErrorMapper.fromServiceException(exception));
    }

    public void resendVerification(final String password, final VerifyCodeInfo info, final ResendVerificationListener listener)
    {
        // Resend uses RegisterRequest and copies only unit number, email and password onto the
        // result, not the two country fields.
        new RegisterRequest(info, new ServiceRequest.ServiceCallback<RegisterInfo>()
        {
            @Override
            public void onSuccess(RegisterInfo data)
            {
                data.setUnitNumber(info.getUnitNumber());
                data.setEmail(info.getEmail());
                data.setPassword(password);
                listener.onSuccess(data);
            }

            @Override
            public void onError(ServiceException exception)
            {
                // 422 is checked before the shared table, so an expired code reaches onExpired as
                // its own event rather than as a message string.
                if (exception.getStatusCode() == 422)
                {
                    listener.onExpired();
                }
                else
                {
                    listener.onError(getSignUpErrorMessage(exception, info.getUnitNumber()));
                }
            }
        }).executeWithoutToken((Object) "ResendSignUpVerification");
    }

    public void registerUser(final UserProfileData profile, final RegisterListener listener)
    {
        // The profile update is sent without a token, and its success string is ignored.
        new UserProfileUpdateRequest(profile, new ServiceRequest.ServiceCallback<String>()
        {
            @Override
            public void onSuccess(String data)
            {
                listener.onSuccess();
            }

            @Override
            public void onError(ServiceException exception)
            {
                listener.onError(getRegisterErrorMessage(exception, profile));
            }
        }).executeWithoutToken((Object) "RegisterUser");
    }

    private String getRegisterErrorMessage(final ServiceException exception, final UserProfileData profile)
    {
        int error = exception.getStatusCode();

        // 424 puts the entered code into the message and 422 asks for a resend. Every other
        // status, including those the sign-up table handles, gets the default error string.
        switch (error)
        {
            case 424 :
                return context.getString(R.string.verification_code_XXX_error, profile.getCode());
            case 422 :
                return context.getString(R.string.has_expired_or_is_invalid_after_verification_code_please_re_send_the_verification_code);
        }

        return context.getString(R.string.error_default);
    }
}
