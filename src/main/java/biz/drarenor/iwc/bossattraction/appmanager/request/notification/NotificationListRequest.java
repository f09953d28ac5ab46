/*
 * Request for the notification list, tagged GetNotificationList. It holds no parameters and passes
 * the caller's isCacheable flag straight to FlaggedResult.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.notification;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class NotificationListRequest extends FlaggedResult {

    public NotificationListRequest(boolean isCacheable) {
        super(RequestType.GetNotificationList, isCacheable);
    }
}
