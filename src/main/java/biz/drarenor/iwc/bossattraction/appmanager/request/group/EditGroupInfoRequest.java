/*
 * Carries new group information for one group id as an EditGroupInfo request with a false flag;
 * both values are stored as given and only read back.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupInfoEntity;

public class EditGroupInfoRequest extends FlaggedResult {
    private String groupId;
    private GroupInfoEntity groupInfo;

    /**
     * No copy is made of groupInfo, so later changes to that entity show through getGroupInfo.
     */
    public EditGroupInfoRequest(String groupId, GroupInfoEntity groupInfo) {
        super(RequestType.EditGroupInfo, false);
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
