/*
 * Event kinds that the controller events carry as their ValueHolder value.
 */
package biz.drarenor.iwc.bossattraction.controller.k.event;

public enum ControllerEventType {
    TimeIntervalChanged,

    LastUpdateDate,

    RefreshFinished,

    RefreshData,

    MyCompanyEmpty
}
