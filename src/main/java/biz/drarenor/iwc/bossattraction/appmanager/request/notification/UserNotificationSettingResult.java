/*
 * Result of fetching the user's notification setting, typed GetUserNotificationSettingResult over
 * CategorySettings, the same type that SetUserNotificationSettingRequest sends. It also serves as
 * a GetUserNotificationSettingResultEvent.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.notification;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.webservice.notificatoin.GetUserNotificationSettingResultEvent;
import biz.drarenor.iwc.core.restful.account3.CategorySettings;

public class UserNotificationSettingResult extends Resource<CategorySettings> implements GetUserNotificationSettingResultEvent {
    public UserNotificationSettingResult() {
        super(RequestType.GetUserNotificationSettingResult);
    }
}
