/*
 * Request of type GetGroupInfo for one group id; the constructor's useSnapshot value is passed to
 * FlaggedResult as its flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class GetGroupInfoRequest extends FlaggedResult {
    private String groupId;

    /**
     * The flag comes first and the group id second.
     */
    public GetGroupInfoRequest(boolean useSnapshot, String groupId) {
        super(RequestType.GetGroupInfo, useSnapshot);
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
