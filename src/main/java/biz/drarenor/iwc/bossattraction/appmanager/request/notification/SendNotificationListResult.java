/*
 * Result carrying a NotificationList, typed SendNotificationList. It also implements
 * SendNotificationListEvent, so one object can be handled either as a Resource or as that event.
 * It adds no state beyond what Resource holds.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.notification;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.webservice.notificatoin.SendNotificationListEvent;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationList;

public class SendNotificationListResult extends Resource<NotificationList> implements SendNotificationListEvent {

    public SendNotificationListResult() {
        super(RequestType.SendNotificationList);
    }
}
