package biz.drarenor.iwc.core.restful.account;

import biz.drarenor.iwc.core.restful.password.model2.EmailVerifyTypeBody;
import biz.drarenor.iwc.core.restful.password.model2.TokenCodeBody;
import biz.drarenor.iwc.core.restful.password2.RequestVerifyCodeRequest;

/**
 * Asks for a verification code of the forgotten-password flow (RequestVerifyCodeRequest), under
 * the name the account service uses.
 */
public class SendVerificationRequest extends RequestVerifyCodeRequest {
    /**
     * Callback first, then body; the answer comes back as a TokenCodeBody, as with the resend
     * request.
     */
    public SendVerificationRequest(ServiceCallback<TokenCodeBody> callback, EmailVerifyTypeBody body) {
        super(callback, body);
    }
}
