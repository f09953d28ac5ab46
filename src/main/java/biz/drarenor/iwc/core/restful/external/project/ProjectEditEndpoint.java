/*
 * POSTs an edited project to the projectR1 endpoint under its id and parses the reply as
 * ProjectDetailEntity. The group goes in a header and the ProjectUpdateRequest is sent as the JSON
 * body. The result and error callbacks are overridden but only pass through to ApiRequest.
 */
package biz.drarenor.iwc.core.restful.external.project;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectUpdateRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class ProjectEditEndpoint extends ApiRequest<ProjectDetailEntity> {

    private String groupId;
    private String projectId;
    private ProjectUpdateRequest project;

    public ProjectEditEndpoint(String groupId, String projectId
            , ProjectUpdateRequest project) {
        this.groupId = groupId;
        this.projectId = projectId;
        this.project = project;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String,String> map = super.getHeaders();
        // Unlike ProjectDetailEndpoint, this adds the header without checking the group id first.
        map.put("Group", groupId);
        return map;
    }

    @Override
    public String getUrl() {
        // Uses ApiEndpoints.projectR1, not the project constant the create and detail requests
        // use; id "42" gives projectR1 + "/42".
        return ApiEndpoints.projectR1+"/"+projectId;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // The body is whatever gson makes of the update object at call time, so changes to that
        // object after construction reach the request.
        return gson.toJson(project);
    }

    @Override
    public Type getResultType() {
        return new com.google.gson.reflect.TypeToken<ProjectDetailEntity>(){}.getType();
    }

    @Override
    public String getRequestTag() {
        // The tag runs prefix, group id and project id together, e.g. "EditProjectg742".
        return "EditProject" + groupId + projectId;
    }

    @Override
    public void notifySuccess(ProjectDetailEntity entity) {
        super.notifySuccess(entity);
    }

    @Override
    public void notifyError(ServiceException exception) {
        super.notifyError(exception);
    }
}
