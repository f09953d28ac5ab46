/*
 * Holds a group id and member id readable through getters; nothing here assigns them.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;

public class GroupMembershipRequest extends FlaggedResult {
    private String groupId;
    private String memberId;

    public String getGroupId() {
        return groupId;
    }

    public String getMemberId() {
        return memberId;
    }

    /**
     * Protected; passes no request type and a false flag to FlaggedResult.
     */
    protected GroupMembershipRequest() {
        super(null, false);
    }
}
