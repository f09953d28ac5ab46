/*
 * Builds a POST that creates a project in a group and reads the reply as ProjectDetailEntity. The
 * update payload becomes the JSON body through the superclass's gson, and the group id is handed
 * to GroupedApiRequest.
 */
package biz.drarenor.iwc.core.restful.external.project;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.GroupedApiRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectUpdateRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.lang.reflect.Type;

public class ProjectCreateEndpoint extends GroupedApiRequest<ProjectDetailEntity> {

    private ProjectUpdateRequest project;

    public ProjectCreateEndpoint(String groupId, ProjectUpdateRequest project) {
        // The inherited group field is what getRequestTag reads.
        super(groupId);
        this.project = project;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.project;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(project);
    }

    @Override
    public Type getResultType() {
        return new com.google.gson.reflect.TypeToken<ProjectDetailEntity>(){}.getType();
    }

    @Override
    public String getRequestTag() {
        // The tag depends only on the group, so two creates in the same group share it, e.g. group
        // "g7" gives "CreateProjectEndpointg7".
        return new StringBuffer("CreateProjectEndpoint").append(group).toString();
    }
}
