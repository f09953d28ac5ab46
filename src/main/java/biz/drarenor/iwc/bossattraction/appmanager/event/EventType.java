/*
 * Four event kinds, one passed by each event class to ValueHolder.
 */
package biz.drarenor.iwc.bossattraction.appmanager.event;

public enum EventType {
    GROUP_LIST, PERMISSIONS_UPDATE, FINANCE_PASSWORD_STATUS, FINANCE_REFRESH_DATA
}
