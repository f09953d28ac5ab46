/*
 * Tags that tell which list event a ValueHolder carries.
 */
package biz.drarenor.iwc.bossattraction.controller.materiallist.event;

public enum ListEventType {
    StartDrag,
    DeleteListItem,
    SimulationList
}
