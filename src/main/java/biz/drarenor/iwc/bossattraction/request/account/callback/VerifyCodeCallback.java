/*
 * Receives the UuidBody once a code checks out, or a mapped error type on failure.
 */
package biz.drarenor.iwc.bossattraction.request.account.callback;

import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.password.model2.UuidBody;

public interface VerifyCodeCallback {
    void onSuccess(UuidBody uuidBody);
    void onError(RestErrorType errorType);

}
