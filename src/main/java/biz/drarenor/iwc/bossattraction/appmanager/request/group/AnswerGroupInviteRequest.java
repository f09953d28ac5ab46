/*
 * Carries the answer to a group invitation, the invite id and whether it was accepted, as an
 * AnswerGroupInvite request whose FlaggedResult flag is always false.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class AnswerGroupInviteRequest extends FlaggedResult {
    /**
     * The false default is overwritten by the constructor, so it never survives construction.
     */
    private boolean accepted = false;
    private String inviteId;

    public AnswerGroupInviteRequest(String inviteId, boolean accepted) {
        super(RequestType.AnswerGroupInvite, false);
        this.inviteId = inviteId;
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public String getInviteId() {
        return inviteId;
    }
}
