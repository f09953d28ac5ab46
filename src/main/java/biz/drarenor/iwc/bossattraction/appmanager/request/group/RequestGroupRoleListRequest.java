/*
 * Requests the role list of one group, type RequestGroupRoleList, with the caller's
 * useStaleVersion value as its flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class RequestGroupRoleListRequest extends FlaggedResult {
    private String groupId;

    public RequestGroupRoleListRequest(String groupId, boolean useStaleVersion) {
        super(RequestType.RequestGroupRoleList, useStaleVersion);
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * The group id alone serves as the data value, so requests for the same group yield equal
     * data.
     */
    @Override
    public Object getData() {
        return groupId;
    }
}
