package biz.drarenor.iwc.bossattraction.appmanager.webservice.notificatoin;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;

/**
 * Result of saving notification settings as the screens read it; SetUserNotificationSettingResult
 * is the one posted.
 */
public interface SetUserNotificationSettingResultEvent {
    /**
     * No payload: the state and the error are all a save reports.
     */
    Resource.State getState();
    RestErrorType getError();
}
