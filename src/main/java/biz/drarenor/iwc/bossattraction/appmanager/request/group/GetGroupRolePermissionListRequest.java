/*
 * Requests a role's permission list within a group, type GetGroupRolePermissionList, with the
 * caller's useStaleVersion value as its flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class GetGroupRolePermissionListRequest extends FlaggedResult {
    private String groupId;
    private String roleId;

    /**
     * Delegates to composeKey, so the data value covers both group id and role id.
     */
    @Override
    public Object getData() {
        return composeKey();
    }

    public GetGroupRolePermissionListRequest(String groupId, String roleId, boolean useStaleVersion) {
        super(RequestType.GetGroupRolePermissionList, useStaleVersion);

        this.groupId = groupId;
        this.roleId = roleId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Plain concatenation: group "g1" and role "admin" give "g1admin"; a null part appears as the
     * text "null".
     */
    public String composeKey() {
        return groupId + roleId;
    }
}
