package biz.drarenor.iwc.bossattraction.appmanager.webservice.notificatoin;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationList;

/**
 * Notification list result as the screens read it; SendNotificationListResult is the one posted.
 */
public interface SendNotificationListEvent {
    /**
     * No error accessor: a reader learns of a failure only from the state.
     */
    Resource.State getState();
    NotificationList getResult();
}
