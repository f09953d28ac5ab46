/*
 * Result resource of type GetGroupRolePermissionListResult carrying a PermissionList payload; it
 * only fixes the request type and adds nothing else.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.security.group.entity.PermissionList;

public class GetGroupRolePermissionListTask extends Resource<PermissionList> {
    public GetGroupRolePermissionListTask() {
        super(RequestType.GetGroupRolePermissionListResult);
    }
}
