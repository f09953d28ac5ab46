/*
 * Event kinds; the event classes here pass one to their ValueHolder base as a tag.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.event;

public enum BossEventType {
    ClickIndicator,
    RefreshChildFragment,
    MonitorDateChange,
    ChangeRefreshLayoutEnable,
    ChangeNavigationMonitorVisible,
    ChildShowError
}
