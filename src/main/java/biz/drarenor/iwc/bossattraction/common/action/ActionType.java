/*
 * Names the kinds of action object; each action class shown passes its own constant to the
 * ValueHolder constructor.
 */
package biz.drarenor.iwc.bossattraction.common.action;

public enum ActionType {
    StartActivity,
    StartFragment,
    PopBackStackFragment,
    ChangeBottomBarSelect,
    OnActivityResult,
    DisableRefreshLayout,
    EnableRefreshLayout,
    PopAssignFragment,
    NotifyUserLogout,
    ShowUpgradeTip,
    ShowCreateWorkingCircleTip,
    ShowInviteMemberTip
}
