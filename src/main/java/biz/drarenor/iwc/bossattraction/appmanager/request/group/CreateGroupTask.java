/*
 * Result resource of type CreateGroupResult whose payload type is GroupUuidEntity; it only fixes
 * the request type and adds no state of its own.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUuidEntity;

public class CreateGroupTask extends Resource<GroupUuidEntity> {
    public CreateGroupTask() {
        super(RequestType.CreateGroupResult);
    }
}
