/*
 * Listener with two outcomes: an empty result or a RestErrorType.
 */
package biz.drarenor.iwc.bossattraction.request;

import biz.drarenor.iwc.core.restful.RestErrorType;

public interface EmptyOrErrorListener {
    void onEmpty();

    void onError(RestErrorType errorType);
}
