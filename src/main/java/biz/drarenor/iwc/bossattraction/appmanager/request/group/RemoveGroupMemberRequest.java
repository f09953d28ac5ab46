/*
 * Requests removing a member from a group, type RemoveGroupMember with a false flag, carrying the
 * group id and the member entity to remove.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMemberEntity;

public class RemoveGroupMemberRequest extends FlaggedResult {
    private String groupId;
    private GroupMemberEntity member;

    /**
     * Stores the entity itself, not a copy, and checks neither argument.
     */
    public RemoveGroupMemberRequest(String groupId, GroupMemberEntity member) {
        super(RequestType.RemoveGroupMember, false);
        this.groupId = groupId;
        this.member = member;
    }

    public String getGroupId() {
        return groupId;
    }

    public GroupMemberEntity getMember() {
        return member;
    }
}
