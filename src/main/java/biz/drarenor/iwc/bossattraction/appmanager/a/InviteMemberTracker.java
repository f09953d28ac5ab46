/*
 * Invite-flow callbacks; GaInviteMemberTracker records each one as a labelled click event.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a;

public interface InviteMemberTracker {
    void onSkipInvite();
    void onInviteMember();
    void onEditMember();
    void onAddMember();
    void onSendInvitation();
}
