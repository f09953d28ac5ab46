/*
 * Asks to replace a member's roles in a group, type EditGroupMemberRole with a false flag,
 * carrying group id, member id and the list of role ids.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

import java.util.List;

public class EditGroupMemberRoleRequest extends FlaggedResult {
    private String groupId;
    private String memberId;
    private List<String> roleIds;

    public EditGroupMemberRoleRequest(String groupId, String memberId, List<String> roleIds) {
        super(RequestType.EditGroupMemberRole, false);
        this.groupId = groupId;
        this.memberId = memberId;
        this.roleIds = roleIds;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMemberId() {
        return memberId;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    /**
     * Builds the string getData returns by joining group id and member id, e.g. "g1" and "m7" give
     * "g1m7"; the role list plays no part, so two requests for the same member with different
     * roles yield the same value.
     */
    public String composeKey() {
        return this.groupId + this.memberId;
    }

    @Override
    public Object getData() {
        return composeKey();
    }
}
