/*
 * Result of setting the user's notification setting, typed SetUserNotificationSettingResult with a
 * String payload type. It is also usable as a SetUserNotificationSettingResultEvent.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.notification;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.webservice.notificatoin.SetUserNotificationSettingResultEvent;

public class SetUserNotificationSettingResult extends Resource<String> implements SetUserNotificationSettingResultEvent {

    public SetUserNotificationSettingResult() {
        super(RequestType.SetUserNotificationSettingResult);
    }
}
