/*
 * Result resource of type GetAllGroupUserListResult whose payload is a GroupUserSummaryEntity; it
 * only fixes the request type and keeps no state of its own.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUserSummaryEntity;

public class GetAllGroupUserListTask extends Resource<GroupUserSummaryEntity> {
    public GetAllGroupUserListTask() {
        super(RequestType.GetAllGroupUserListResult);
    }
}
