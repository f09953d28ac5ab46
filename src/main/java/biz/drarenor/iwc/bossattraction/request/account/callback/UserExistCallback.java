/*
 * Result hooks for the account check: bare success or mapped error.
 */
package biz.drarenor.iwc.bossattraction.request.account.callback;

import biz.drarenor.iwc.core.restful.RestErrorType;

public interface UserExistCallback {
    void onSuccess();
    void onError(RestErrorType errorType);
}
