/*
 * Receives the TokenCodeBody after a code is sent, or a mapped error type on failure.
 */
package biz.drarenor.iwc.bossattraction.request.account.callback;

import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.password.model2.TokenCodeBody;

public interface VerificationSentCallback {
    void onSent(TokenCodeBody data);

    void onError(RestErrorType errorType);

}
