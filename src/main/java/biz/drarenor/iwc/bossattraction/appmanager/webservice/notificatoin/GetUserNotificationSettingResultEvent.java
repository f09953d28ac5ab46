package biz.drarenor.iwc.bossattraction.appmanager.webservice.notificatoin;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account3.CategorySettings;

/**
 * Notification setting result as the screens read it; UserNotificationSettingResult is the one
 * posted.
 */
public interface GetUserNotificationSettingResultEvent {
    Resource.State getState();
    CategorySettings getResult();
    /**
     * Named getError, like the other notification results.
     */
    RestErrorType getError();
}
