/*
 * Event kinds for the bus; its single constant tags SetRefreshEnabledEvent.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.b;

public enum EventKind {

  RefreshLayoutSetEnable,
}
