/*
 * Result resource of type GroupInfoResult carrying a GroupEntity payload and the id of the group
 * it answers, fixed at construction.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

public class GroupInfoTask extends Resource<GroupEntity> {
    public String getGroupId() {
        return groupId;
    }

    /**
     * Set only by the constructor and never changed afterwards.
     */
    private String groupId;

    public GroupInfoTask(String groupId) {
        super(RequestType.GroupInfoResult);
        this.groupId = groupId;
    }
}
