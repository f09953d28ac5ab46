/*
 * Request for the project list of one group, tagged RequestGroupProjectList, with caching chosen
 * by the caller.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.projectlog;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class GroupProjectListRequest extends FlaggedResult {

    private String groupId;

    public GroupProjectListRequest(String groupId, boolean isCacheable) {
        super(RequestType.RequestGroupProjectList, isCacheable);
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public Object getData() {
        // Returns the group id itself, so two requests for the same group give equal values. A
        // null id gives null.
        return groupId;
    }
}
