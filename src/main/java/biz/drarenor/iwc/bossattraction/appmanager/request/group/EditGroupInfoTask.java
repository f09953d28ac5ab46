/*
 * Result resource of type EditGroupInfoResult that echoes the group id and edited group
 * information it was built with.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupInfoEntity;

/**
 * Extends the raw Resource type, so no payload type is fixed for it.
 */
public class EditGroupInfoTask extends Resource {
    private String groupId;
    private GroupInfoEntity groupInfo;

    public EditGroupInfoTask(String groupId, GroupInfoEntity groupInfo) {
        super(RequestType.EditGroupInfoResult);
        this.groupId = groupId;
        this.groupInfo = groupInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public GroupInfoEntity getGroupInfo() {
        return groupInfo;
    }
}
