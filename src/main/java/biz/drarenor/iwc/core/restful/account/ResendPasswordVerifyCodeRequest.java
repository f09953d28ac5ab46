package biz.drarenor.iwc.core.restful.account;

import biz.drarenor.iwc.core.restful.password.model2.EmailTokenBody;
import biz.drarenor.iwc.core.restful.password.model2.TokenCodeBody;
import biz.drarenor.iwc.core.restful.password2.ConfirmTokenCodeRequest;

/**
 * Sends the verification code of the forgotten-password flow again (ConfirmTokenCodeRequest),
 * under the name the account service uses.
 */
public class ResendPasswordVerifyCodeRequest extends ConfirmTokenCodeRequest {
    /**
     * Body comes before callback here, unlike the other account requests; both pass unchanged to
     * ConfirmTokenCodeRequest.
     */
    public ResendPasswordVerifyCodeRequest(EmailTokenBody body, ServiceCallback<TokenCodeBody> callback) {
        super(body, callback);
    }
}
