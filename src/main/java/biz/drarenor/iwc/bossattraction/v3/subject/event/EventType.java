/*
 * Event kinds raised from subject screens, carried as each bus event's type.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.event;

public enum EventType {
    SubjectClick, IndicatorClick, RefreshData
}
