/*
 * Request to update a group project, identified by projectNo and projectKey and carrying a
 * ProjectUpdateRequest body with the changes. All three values are stored as given and exposed
 * through getters.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.project;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectUpdateRequest;

public class UpdateGroupProjectRequest extends FlaggedResult {
    private String projectNo;
    private String projectKey;
    private ProjectUpdateRequest projectEntity;

    public UpdateGroupProjectRequest(String projectNo, String projectKey, ProjectUpdateRequest projectEntity) {
        // Cacheable is fixed to false and getData is not overridden, unlike ProjectDetailRequest,
        // which builds a value from the same pair.
        super(RequestType.UpdateGroupProject, false);
        this.projectNo = projectNo;
        this.projectKey = projectKey;
        this.projectEntity = projectEntity;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public ProjectUpdateRequest getProjectEntity() {
        return projectEntity;
    }
}
