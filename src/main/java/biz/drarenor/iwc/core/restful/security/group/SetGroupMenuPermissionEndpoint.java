package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.restful.security.group.entity.RoleMenuPermissionEntity;

/**
 * Saves a role's menu permissions in a group (SetGroupMenuPermissionRequest), under the name the
 * group handler uses.
 */
public class SetGroupMenuPermissionEndpoint extends SetGroupMenuPermissionRequest {
    /**
     * Group name first, then the role's permissions, both passed unchanged to
     * SetGroupMenuPermissionRequest.
     */
    public SetGroupMenuPermissionEndpoint(String groupName, RoleMenuPermissionEntity permissions) {
        super(groupName, permissions);
    }
}
