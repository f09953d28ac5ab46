package biz.drarenor.iwc.core.restful.account;

import biz.drarenor.iwc.core.restful.password.model2.PasswordResetBody;
import biz.drarenor.iwc.core.restful.password2.SetPasswordRequest;

/**
 * Sets the new password at the end of the forgotten-password flow (SetPasswordRequest), under the
 * name the account service uses.
 */
public class ResetPasswordRequest extends SetPasswordRequest {
    /**
     * Callback first, then the body, in the order SetPasswordRequest takes them.
     */
    public ResetPasswordRequest(ServiceCallback<String> callback, PasswordResetBody body) {
        super(callback, body);
    }
}
