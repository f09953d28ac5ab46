/*
 * Request to change a project's status, carrying the project number and a ProjectStatusRequest
 * body. It is always passed true for cacheable.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.project;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectStatusRequest;

/* UpdateProjectStatusRequest
*  更新專案狀態
*  cache key 為 projectNo 與 status 串接起來的字串
* **/
public class UpdateProjectStatusRequest extends FlaggedResult {

    private String projectNo;
    private ProjectStatusRequest status;

    public UpdateProjectStatusRequest(String projectNo, ProjectStatusRequest status) {
        super(RequestType.UpdateProjectStatus, true);
        this.projectNo = projectNo;
        this.status = status;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public ProjectStatusRequest getStatus() {
        return status;
    }

    @Override
    public Object getData() {
        // Joins projectNo with status.getProjectId() as text, so "P1" and "X" give "P1X". A null
        // status throws NullPointerException here.
        return projectNo + status.getProjectId();
    }
}
