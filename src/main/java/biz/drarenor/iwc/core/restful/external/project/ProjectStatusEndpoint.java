/*
 * POSTs a project status change to a fixed status endpoint and reads the reply as
 * ProjectDetailEntity. The target project id travels inside the ProjectStatusRequest body rather
 * than the path.
 */
package biz.drarenor.iwc.core.restful.external.project;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectStatusRequest;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class ProjectStatusEndpoint extends ApiRequest<ProjectDetailEntity> {

    private String groupId;
    private ProjectStatusRequest status;

    public ProjectStatusEndpoint(String groupId, ProjectStatusRequest status) {
        this.groupId = groupId;
        this.status = status;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.projectStatus;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(status);
    }

    @Override
    public Type getResultType() {
        return new com.google.gson.reflect.TypeToken<ProjectDetailEntity>(){}.getType();
    }

    @Override
    public String getRequestTag() {
        // Reads the project id from the status object, so status must be non-null when the tag is
        // built; e.g. group "g7" and project "42" give "UpdateProjectStatusEndpointg742".
        return "UpdateProjectStatusEndpoint" + groupId + status.getProjectId();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = super.getHeaders();
        // As in ProjectDetailEndpoint, the Group header is skipped when StringUtils.isEmpty
        // reports the group id empty, leaving the superclass headers as they were.
        if (!StringUtils.isEmpty(groupId)) {
            map.put("Group", groupId);
        }
        return map;
    }
}
