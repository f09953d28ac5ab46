/*
 * Enumerates the group-screen event tags that the event classes pass to the ValueHolder
 * constructor.
 */
package biz.drarenor.iwc.bossattraction.v3.event;

public enum GroupEventType {
    SelectGroupFinish,
    SelectPermissionChange,
    ShowGroupRoleList,
    ShowGroupPermissionDescDialog,
    GroupListLoneClick,
    NotifyGroupUserExit,
    NotifyIsTabPopupWindowShowing,
    CloseTabPopupWindow,

    //帳套功能選單權限頁
    GroupMenuPermissions,
    GoMemberMenuSetting
}
