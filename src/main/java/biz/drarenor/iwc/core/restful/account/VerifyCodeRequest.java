package biz.drarenor.iwc.core.restful.account;

import biz.drarenor.iwc.core.restful.password.model2.EmailVerifyCodeBody;
import biz.drarenor.iwc.core.restful.password.model2.UuidBody;
import biz.drarenor.iwc.core.restful.password2.CheckUuidRequest;

/**
 * Checks a verification code of the forgotten-password flow (CheckUuidRequest), under the name the
 * account service uses.
 */
public class VerifyCodeRequest extends CheckUuidRequest {
    /**
     * Callback first, then body; the answer arrives as a UuidBody through the callback.
     */
    public VerifyCodeRequest(ServiceCallback<UuidBody> callback, EmailVerifyCodeBody body) {
        super(callback, body);
    }
}
