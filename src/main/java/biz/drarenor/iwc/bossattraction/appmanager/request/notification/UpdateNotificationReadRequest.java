/*
 * Request listing the notification ids to mark as read, tagged UpdateNotificationRead and always
 * passed true for cacheable. Callers build up the id list with the two add methods, and
 * getNotificationIds returns that same list.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.notification;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

import java.util.ArrayList;
import java.util.List;

public class UpdateNotificationReadRequest extends FlaggedResult {

    /**
     * Starts empty and never null; duplicate ids are kept in the order they were added.
     */
    private List<String> notificationIds = new ArrayList<>();

    public UpdateNotificationReadRequest() {
        super(RequestType.UpdateNotificationRead, true);
    }

    public void addNotificationId(String ids) {
        this.notificationIds.add(ids);
    }

    public void addNotificationIds(List<String> ids) {
        // ArrayList.addAll throws NullPointerException when ids is null.
        this.notificationIds.addAll(ids);
    }

    public List<String> getNotificationIds() {
        // Returns the live list rather than a copy, so a caller's changes alter this request's
        // ids.
        return this.notificationIds;
    }
}
