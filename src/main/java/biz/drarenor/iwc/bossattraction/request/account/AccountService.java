/*
 * Wraps the account endpoints used before login: checking an account, sending and resending a
 * verification code, checking that code, and setting a new password. Each public method fills a
 * request body and wraps the caller's callback in a ServiceRequest.ServiceCallback, which turns a
 * ServiceException into a RestErrorType through ErrorMapper. It then fires the request with
 * executeWithoutToken and a fixed tag. resetPassword takes its uuid from the UuidBody that
 * checkVerifyCode delivers. The methods keep no fields of their own, and the inherited gson is
 * used only to parse error bodies.
 */
package biz.drarenor.iwc.bossattraction.request.account;

import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.account.callback.ResendPasswordCallback;
import biz.drarenor.iwc.bossattraction.request.account.callback.ResetPasswordCallback;
import biz.drarenor.iwc.bossattraction.request.account.callback.UserExistCallback;
import biz.drarenor.iwc.bossattraction.request.account.callback.VerificationSentCallback;
import biz.drarenor.iwc.bossattraction.request.account.callback.VerifyCodeCallback;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account.ResendPasswordVerifyCodeRequest;
import biz.drarenor.iwc.core.restful.account.ResetPasswordRequest;
import biz.drarenor.iwc.core.restful.password2.SendEmailRequest;
import biz.drarenor.iwc.core.restful.account.SendVerificationRequest;
import biz.drarenor.iwc.core.restful.account.VerifyCodeRequest;
import biz.drarenor.iwc.core.restful.password2.VerifyType;
import biz.drarenor.iwc.core.restful.password.model2.EmailBody;
import biz.drarenor.iwc.core.restful.password.model2.EmailTokenBody;
import biz.drarenor.iwc.core.restful.password.model2.EmailVerifyCodeBody;
import biz.drarenor.iwc.core.restful.password.model2.EmailVerifyTypeBody;
import biz.drarenor.iwc.core.restful.password.model2.PasswordResetBody;
import biz.drarenor.iwc.core.restful.password.model2.TokenCodeBody;
import biz.drarenor.iwc.core.restful.password.model2.UuidBody;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class AccountService extends BaseRequestHandler {
    /**
     * 檢查使用者是否已存在
     * @param email      欲登入帳號
     * @param unitNumber 公司代號
     * @param callback   使用者已存在的回调
     */
    public void checkUserExist(String email, String unitNumber, final UserExistCallback callback) {
        EmailBody emailBody = new EmailBody();
        emailBody.setEmail(email);

        // The String payload of a successful reply is dropped, so the caller only learns that the
        // request succeeded.
        final ServiceRequest.ServiceCallback<String> serviceCallback =
                new ServiceRequest.ServiceCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ServiceException e) {
                        e.printStackTrace();
                        callback.onError(ErrorMapper.fromServiceException(e));
                    }
                };
        new SendEmailRequest(serviceCallback, emailBody).executeWithoutToken((Object) "CheckUserExist");
    }

    /**
     * 傳送驗證信/驗證短號至使用者信箱/手機
     *
     * @param verifyType 驗證方式
     * @param email      欲登入帳號
     * @param unitNumber 公司代號
     * @param callback   顯示驗證信/驗證短號已送出的回调
     */
    public void sendVerificationRequest(final VerifyType verifyType, String email, String unitNumber, final VerificationSentCallback callback) {
        EmailVerifyTypeBody emailVerifyTypeBody = new EmailVerifyTypeBody();
        emailVerifyTypeBody.setEmail(email);
        emailVerifyTypeBody.setUnitNumber(unitNumber);
        // The enum constant's name() is what gets sent, so renaming a VerifyType constant changes
        // the value on the wire. A null verifyType throws here before anything is sent.
        emailVerifyTypeBody.setVerifyType(verifyType.name());

        final ServiceRequest.ServiceCallback<TokenCodeBody> serviceCallback =
                new ServiceRequest.ServiceCallback<TokenCodeBody>() {
                    @Override
                    public void onSuccess(TokenCodeBody entity) {
                        notifyVerificationSent(entity, callback);
                    }

                    @Override
                    public void onError(ServiceException e) {
                        RestErrorType errorType = ErrorMapper.fromServiceException(e);
                        // DATA_IS_EXIST is treated as a success because a code was already issued.
                        // The error body is parsed as a TokenCodeBody and delivered through
                        // onSent, just like a normal reply. Every other error type goes to onError
                        // after the stack trace is printed.
                        if (errorType == RestErrorType.DATA_IS_EXIST) {
                            String body = e.getBody();
                            TokenCodeBody tokenCodeBody = gson.fromJson(body, TokenCodeBody.class);
                            notifyVerificationSent(tokenCodeBody, callback);
                        } else {
                            e.printStackTrace();
                            callback.onError(errorType);
                        }
                    }
                };
        new SendVerificationRequest(serviceCallback, emailVerifyTypeBody).executeWithoutToken((Object) "SendVerificationRequest");
    }

    /**
     * Both send paths share this method, so a fresh send and the already-exists case reach the
     * caller through the same onSent call. It also accepts a ResendPasswordCallback, which extends
     * VerificationSentCallback.
     */
    private void notifyVerificationSent(TokenCodeBody data, VerificationSentCallback callback) {
        callback.onSent(data);
    }

    /**
     * 傳送密碼重設驗證短號
     *
     * @param tokenShortCode 前次驗證短號回傳的短號
     * @param email          欲登入帳號
     * @param unitNumber     公司代號
     * @param callback       驗證短號已送出的回调
     */
    public void resendPasswordVerifyCode(String tokenShortCode, String email, String unitNumber, final ResendPasswordCallback callback) {
        final EmailTokenBody emailTokenBody = new EmailTokenBody();
        emailTokenBody.setEmail(email);
        emailTokenBody.setUnitNumber(unitNumber);
        emailTokenBody.setTokenShortCode(tokenShortCode);

        final ServiceRequest.ServiceCallback<TokenCodeBody> serviceCallback =
                new ServiceRequest.ServiceCallback<TokenCodeBody>() {
                    @Override
                    public void onSuccess(TokenCodeBody data) {
                        notifyVerificationSent(data, callback);
                    }

                    @Override
                    public void onError(ServiceException e) {
                        // Status 422 is checked before ErrorMapper runs, and the method returns at
                        // once. Such a reply therefore ends in onRateLimited and never reaches
                        // onError or the DATA_IS_EXIST branch, even when its body would map to
                        // DATA_IS_EXIST.
                        if (e.getStatusCode() == 422) {
                            callback.onRateLimited();
                            return;
                        }
                        RestErrorType errorType = ErrorMapper.fromServiceException(e);
                        if (errorType == RestErrorType.DATA_IS_EXIST) {
                            String body = e.getBody();
                            TokenCodeBody tokenCodeBody = gson.fromJson(body, TokenCodeBody.class);
                            notifyVerificationSent(tokenCodeBody, callback);
                        } else {
                            e.printStackTrace();
                            callback.onError(errorType);
                        }
                    }
                };
        // This constructor takes the body first and the callback second, the reverse of the other
        // request constructors in this class.
        new ResendPasswordVerifyCodeRequest(emailTokenBody, serviceCallback).executeWithoutToken((Object) "ResendPasswordVerifyCode");
    }

    /**
     * 驗證短號
     * @param email      欲登入帳號
     * @param unitNumber 公司代號
     * @param verifyCode 由簡訊收到的驗證短號
     * @param callback   顯示驗證短號驗證成功的回调
     */
    public void checkVerifyCode(String email, String unitNumber, String verifyCode, final VerifyCodeCallback callback) {
        EmailVerifyCodeBody emailVerifyCodeBody = createVerifyCodeRequest(email, unitNumber, verifyCode);

        final ServiceRequest.ServiceCallback<UuidBody> serviceCallback =
                new ServiceRequest.ServiceCallback<UuidBody>() {
                    @Override
                    public void onSuccess(UuidBody data) {
                        // The UuidBody is handed on untouched, and its uuid is the value
                        // resetPassword expects.
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(ServiceException e) {
                        e.printStackTrace();
                        callback.onError(ErrorMapper.fromServiceException(e));
                    }
                };
        new VerifyCodeRequest(serviceCallback, emailVerifyCodeBody).executeWithoutToken((Object) "CheckVerifyCode");
    }

    /**
     * Builds the body for checkVerifyCode. All three values are set exactly as given, with no
     * trimming or null check.
     */
    private EmailVerifyCodeBody createVerifyCodeRequest(String email, String unitNumber, String verifyCode) {
        EmailVerifyCodeBody emailVerifyCodeBody = new EmailVerifyCodeBody();
        emailVerifyCodeBody.setEmail(email);
        emailVerifyCodeBody.setUnitNumber(unitNumber);
        emailVerifyCodeBody.setVerifyCode(verifyCode);
        return emailVerifyCodeBody;
    }

    /**
     * 重設新密碼
     * @param password 密碼
     * @param uuid     驗證短號回傳的Uuid
     * @param callback 重設成功的回调
     */
    public void resetPassword(String password, String uuid, final ResetPasswordCallback callback) {
        PasswordResetBody passwordResetBody = createResetPasswordRequest(password, uuid);

        final ServiceRequest.ServiceCallback<String> serviceCallback =
                new ServiceRequest.ServiceCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ServiceException e) {
                        e.printStackTrace();
                        callback.onError(ErrorMapper.fromServiceException(e));
                    }
                };
        new ResetPasswordRequest(serviceCallback, passwordResetBody).executeWithoutToken((Object) "ResetPassword");
    }

    private PasswordResetBody createResetPasswordRequest(String password, String uuid) {
        PasswordResetBody passwordResetBody = new PasswordResetBody();
        // The password is hashed twice: pwd holds the hash of the text as typed, and pwdic holds
        // the hash of its lowercase form. For example, "AbC1" gives hash("AbC1") and hash("abc1").
        // A null password fails here at the latest, when toLowerCase is called.
        passwordResetBody.setPwd(StringUtils.hash(password));
        passwordResetBody.setPwdic(StringUtils.hash(password.toLowerCase()));
        passwordResetBody.setUuid(uuid);
        // The verify type is always sms, whichever type was used when the code was sent.
        passwordResetBody.setVerifyType(VerifyType.sms.name());
        return passwordResetBody;
    }
}
