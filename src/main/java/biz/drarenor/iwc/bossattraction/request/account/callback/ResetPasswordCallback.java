/*
 * Result hooks for setting a new password: bare success or mapped error.
 */
package biz.drarenor.iwc.bossattraction.request.account.callback;

import biz.drarenor.iwc.core.restful.RestErrorType;

public interface ResetPasswordCallback {
    void onSuccess();

    void onError(RestErrorType errorType);
}
