/*
 * Invitation request of type InviteGroupMember with a true flag, filled through setters rather
 * than the constructor with a group id, member id, role id and a set of member ids; getData folds
 * all four into one string.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class InviteGroupMemberRequest extends FlaggedResult {
    private String groupId;
    private String memberId;
    private String roleId;
    private Set<String> memberIds;

    /**
     * Leaves every field null, so setGroupId and setMemberIds must be called before getData or
     * getMemberIds, or those throw a NullPointerException.
     */
    public InviteGroupMemberRequest() {
        super(RequestType.InviteGroupMember, true);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Returns a new list copied from the set, so callers may change it freely; its order follows
     * the set's iteration order.
     */
    public List<String> getMemberIds() {
        return new ArrayList<>(memberIds);
    }

    public void setMemberIds(Set<String> memberIds) {
        this.memberIds = memberIds;
    }

    /**
     * Concatenates group id, member id, role id and the set's hash code, e.g. "g1", "m2", "r3" and
     * hash 42 give "g1m2r342"; null memberId or roleId appear as "null".
     */
    @Override
    public Object getData() {
        return new StringBuilder(this.groupId)
                .append(this.memberId)
                .append(this.roleId)
                .append(this.memberIds.hashCode())
                .toString();
    }
}
