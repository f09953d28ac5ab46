/*
 * Request to mark one project as read, identified by projectNo and projectKey and tagged
 * UpdateProjectRead. The cacheable flag is fixed to false, so callers cannot enable it.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.project;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class UpdateProjectReadRequest extends FlaggedResult {

    private String projectNo;
    private String projectKey;

    public UpdateProjectReadRequest(String projectNo, String projectKey) {
        super(RequestType.UpdateProjectRead, false);
        this.projectNo = projectNo;
        this.projectKey = projectKey;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public String getProjectKey() {
        return projectKey;
    }
}
