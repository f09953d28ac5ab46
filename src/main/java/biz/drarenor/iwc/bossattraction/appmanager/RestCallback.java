/*
 * Callback for a REST call that yields either account information or a service error.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.restfulengine.ServiceException;

public interface RestCallback {
    void onResponse(AccountInfo response);
    void onServiceError(ServiceException exception);
}
