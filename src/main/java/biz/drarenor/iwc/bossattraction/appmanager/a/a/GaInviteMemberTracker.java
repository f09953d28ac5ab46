/*
 * Implements InviteMemberTracker by sending one event per callback through trackInviteClick. That
 * method fixes "iW-Invite Member" and "Click" and takes the callback's label as the third value.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a.a;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import biz.drarenor.iwc.bossattraction.appmanager.a.InviteMemberTracker;

public class GaInviteMemberTracker extends BaseGaTracker implements InviteMemberTracker {

    public GaInviteMemberTracker(Tracker tracker) {
        super(tracker);
    }

    /**
     * Builds the map by calling a, b and c in that order, then hands it to tracker.a.
     */
    public void trackInviteClick(String buttonName) {
        tracker.a(new HitBuilders.EventBuilder()
                .a("iW-Invite Member")
                .b("Click")
                .c(buttonName)
                .a());
    }

    @Override
    public void onSkipInvite() {
        // The label reads "Skip Invite Member", not "Skip Invite", so any match on it must use the
        // full string.
        trackInviteClick("Skip Invite Member");
    }

    @Override
    public void onInviteMember() {
        trackInviteClick("Invite Member");
    }

    @Override
    public void onEditMember() {
        trackInviteClick("Edit Member");
    }

    @Override
    public void onAddMember() {
        trackInviteClick("Add Member");
    }

    @Override
    public void onSendInvitation() {
        trackInviteClick("Send Invitation");
    }
    
}
