/*
 * Describes a GET request for one project's details, addressed by appending the project id to the
 * project endpoint path. The group header is optional here, and the reply is parsed as
 * ProjectDetailEntity.
 */
package biz.drarenor.iwc.core.restful.external.project;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class ProjectDetailEndpoint extends ApiRequest<ProjectDetailEntity> {

    private String groupId;
    private String projectId;

    public ProjectDetailEndpoint(String groupId, String projectId) {
        this.groupId = groupId;
        this.projectId = projectId;
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String,String> map = super.getHeaders();
        // The Group header is added only when StringUtils.isEmpty reports the group id as
        // non-empty, so the request can be made without a group.
        if (!StringUtils.isEmpty(groupId))map.put("Group", groupId);
        return map;
    }

    @Override
    public String getUrl() {
        // The path is the project endpoint, a slash and the project id, e.g. id "42" gives
        // ApiEndpoints.project + "/42".
        return new StringBuilder(ApiEndpoints.project).append("/").append(projectId).toString();
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }



    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getRequestTag() {
        // The tag joins group and project ids with no separator, e.g. "g7" and "42" give
        // "GetProjectDetailEndpointg742".
        return new StringBuffer("GetProjectDetailEndpoint").append(groupId).append(projectId).toString();
    }

    @Override
    public Type getResultType() {
        return new com.google.gson.reflect.TypeToken<ProjectDetailEntity>(){}.getType();
    }
}
