/*
 * Result resource of type GroupUserListResult carrying a GroupMembers payload for the group id
 * given at construction.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMembers;

public class GroupUserListTask extends Resource<GroupMembers> {

    public GroupUserListTask(String groupId) {
        super(RequestType.GroupUserListResult);
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Assigned once by the constructor; there is no setter.
     */
    private String groupId;

}
