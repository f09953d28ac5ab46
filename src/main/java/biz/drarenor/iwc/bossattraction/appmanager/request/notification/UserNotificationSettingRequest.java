/*
 * Request to fetch the user's notification setting, tagged GetUserNotificationSetting, with
 * caching left to the caller's isCacheable flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.notification;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class UserNotificationSettingRequest extends FlaggedResult {
    public UserNotificationSettingRequest(boolean isCacheable) {
        super(RequestType.GetUserNotificationSetting, isCacheable);
    }
}
