/*
 * Describes a GET request for project information at projectRead followed directly by the project
 * id, with the group id always sent as the Group header.
 */
package biz.drarenor.iwc.core.restful.external.project;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

/**
 * Extends the raw ApiRequest type and overrides neither getResultType nor getRequestTag, so both
 * come from the superclass.
 */
public class ProjectInfoEndpoint extends ApiRequest {
    private String groupId;
    private String projectId;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = super.getHeaders();
        map.put("Group",groupId);
        return map;
    }

    public ProjectInfoEndpoint(String groupId, String projectId){
        this.groupId = groupId;
        this.projectId = projectId;
    }

    @Override
    public String getUrl() {
        // No slash is added between projectRead and the id, unlike the other project paths.
        return ApiEndpoints.projectRead+projectId;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getBody() {
        return null;
    }
}
