/*
 * Bus event tag for a tap on an expandable target-month row, used by TargetMonthClickEvent.
 */
package biz.drarenor.iwc.bossattraction.v3.targetmonth;

public enum TargetMonthEventType {
    TargetMonthItemClick,
}
