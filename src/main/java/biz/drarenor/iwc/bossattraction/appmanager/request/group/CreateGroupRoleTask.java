/*
 * Result resource of type CreateGroupRoleResult with a String payload; it adds no fields or logic
 * to Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

public class CreateGroupRoleTask extends Resource<String> {
    public CreateGroupRoleTask() {
        super(RequestType.CreateGroupRoleResult);
    }
}
