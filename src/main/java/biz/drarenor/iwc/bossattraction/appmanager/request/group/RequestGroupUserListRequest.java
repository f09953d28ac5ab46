/*
 * Requests the user list of one group, type RequestGroupUserList, with the caller's
 * useStaleVersion value as its flag and getData returning the group id.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class RequestGroupUserListRequest extends FlaggedResult {
    private String groupId;

    /**
     * Takes the flag first and the group id second, the reverse of RequestGroupRoleListRequest.
     */
    public RequestGroupUserListRequest(boolean useStaleVersion, String groupId) {
        super(RequestType.RequestGroupUserList, useStaleVersion);
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public Object getData() {
        return groupId;
    }
}
