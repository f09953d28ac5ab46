/*
 * Holds a group id, member id, a single role id and a list of role ids and turns them into an
 * InviteRequest entity; nothing here assigns the fields.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.core.restful.security.group.entity.InviteRequest;

import java.util.ArrayList;
import java.util.List;

public class RoleUpdateRequest extends FlaggedResult {
    private String groupId;
    private String memberId;
    private String roleId;
    private List<String> roleIds;

    public String getGroupId() {
        return groupId;
    }

    /**
     * The member id becomes the invite account, roleId is wrapped in a one-element list, e.g. "r1"
     * gives ["r1"], and the roleIds list becomes the presentation ids.
     */
    public InviteRequest toEntity() {
        InviteRequest inviteRequest = new InviteRequest();
        inviteRequest.setInviteAccount(this.memberId);
        inviteRequest.setRoleIds(new ArrayList<String>(){{ add(roleId); }});
        inviteRequest.setPresentationIds(roleIds);
        return inviteRequest;
    }

    protected RoleUpdateRequest() {
        super(null, false);
    }
}
