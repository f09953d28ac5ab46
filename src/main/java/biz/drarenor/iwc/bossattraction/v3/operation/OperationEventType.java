/*
 * Values that tag ValueHolder events on the bus; OperationSettingEvent uses
 * CombinedOperationSettingClick.
 */
package biz.drarenor.iwc.bossattraction.v3.operation;

public enum  OperationEventType {
    GuildHomeOperatingGroupSelect,
    RefreshHomeOperation,
    CombinedOperationSettingClick,
    CombinedOperationGroupClick
}
