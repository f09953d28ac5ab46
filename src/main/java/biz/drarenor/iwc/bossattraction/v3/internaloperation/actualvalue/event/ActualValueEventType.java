/*
 * Event types for the actual-value screen; ActualValueItemClick is the only constant.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.event;

public enum ActualValueEventType {
    ActualValueItemClick,
}
