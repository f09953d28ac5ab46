/*
 * Tags that mark events posted through the ValueHolder bus; the event classes here each pass one
 * to their superclass constructor.
 */
package biz.drarenor.iwc.bossattraction.v3.project.event;

public enum EventType {

    CreateTask,

    StatusClick,

    CloseProjectClick,

    RefreshData,

    ShowGiveUpUpdateDialog,

    ShowConfirmUpdateDialog,

    Modified,

    RefreshFinished,

    ProjectTaskListEvent,

    RequestProjectLogListNextPageEvent
}
