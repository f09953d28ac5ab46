/*
 * Values that identify group editing events, such as exit dialogs, exit or delete, and edit
 * clicks.
 */
package biz.drarenor.iwc.bossattraction.controller.group.event;

public enum GroupEditAction {
    ShowAdminExitDialog,
    ShowMemberExitDialog,
    ShowProcessingDialog,
    ExistGroup,
    DeleteGroup,
    GroupEditClick,
    EditGroupNameClick,
    EditIndustryNameClick,
    EditCurrencyClick
}
