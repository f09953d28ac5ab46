/*
 * Requests creation of a role in a group, type CreateGroupRole with a true flag, and builds its
 * data value from the group id and the role's id.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleEntity;

public class CreateGroupRoleRequest extends FlaggedResult {
    private String groupId;
    private RoleEntity roleInfo;

    public CreateGroupRoleRequest(String groupId, RoleEntity roleInfo) {
        super(RequestType.CreateGroupRole, true);
        this.groupId = groupId;
        this.roleInfo = roleInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public RoleEntity getRoleInfo() {
        return roleInfo;
    }

    /**
     * Joins group id and role id into one string, e.g. group "g1" and role "r2" give "g1r2"; a
     * null roleInfo makes getRoleId throw a NullPointerException, while a null groupId shows up as
     * the text "null".
     */
    @Override
    public Object getData() {
        return groupId + roleInfo.getRoleId();
    }
}
