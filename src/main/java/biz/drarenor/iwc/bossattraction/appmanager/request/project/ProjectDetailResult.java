/*
 * Result carrying a ProjectDetailEntity, typed GetProjectDetailResult. It also records the
 * projectNo and projectKey it answers, the same two values that ProjectDetailRequest carries.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.project;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;

public class ProjectDetailResult extends Resource<ProjectDetailEntity> {

    private String projectNo;
    private String projectKey;

    public ProjectDetailResult(String projectNo, String projectKey) {
        super(RequestType.GetProjectDetailResult);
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
