/*
 * Carries one user id, set at construction and never changed here, under the PERMISSIONS_UPDATE
 * kind of a ValueHolder typed by EventType.
 */
package biz.drarenor.iwc.bossattraction.appmanager.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class PermissionsUpdateEvent extends ValueHolder<EventType> {

    private String userId;

    public PermissionsUpdateEvent(String userId) {
        super(EventType.PERMISSIONS_UPDATE);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
