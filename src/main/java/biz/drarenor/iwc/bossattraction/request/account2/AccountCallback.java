/*
 * Outcome callback for account requests: success, service error, or unauthorized.
 */
package biz.drarenor.iwc.bossattraction.request.account2;

import biz.drarenor.iwc.restfulengine.ServiceException;

public interface AccountCallback {

    void onSuccess();

    void onError(ServiceException e);

    void onUnauthorized();
}
