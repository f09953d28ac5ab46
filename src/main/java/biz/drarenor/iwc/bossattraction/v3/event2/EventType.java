/*
 * Tags that each bus event passes to its ValueHolder constructor; listeners compare getValue()
 * against them to choose a handler.
 */
package biz.drarenor.iwc.bossattraction.v3.event2;

/**
 * Event bus的事件枚舉類別
 *
 */
public enum EventType {
    DataTimeChanged,
    DataCategoryClick,
    DetailDataList,
    DetailChartData,
    SnapshotSettingStartDrag,
    SnapshotItemClick,
    SnapshotSettingItemClick,
    MaintainButtonClick,
    OperationDataClick
}
