package biz.drarenor.iwc.bossattraction.appmanager.request.notification;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

/**
 * Result of saving notification settings; the payload is a plain string.
 */
public class SetUserNotificationSettingResult extends Resource<String> {

    public SetUserNotificationSettingResult() {
        super(RequestType.SetUserNotificationSettingResult);
    }
}
