/*
 * Describes a GET request for the project list of one group. The group id is sent as a "Group"
 * header rather than in the URL, and the response is parsed as ProjectStatusLists.
 */
package biz.drarenor.iwc.core.restful.external.project;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectStatusLists;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class GroupProjectListEndpoint extends ApiRequest<ProjectStatusLists> {

    private String groupId;

    public GroupProjectListEndpoint(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String,String> map = super.getHeaders();
        // The group id is added to the headers the superclass supplies, with no empty check first,
        // unlike ProjectDetailEndpoint.
        map.put("Group", groupId);
        return map;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.project;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the generic type at runtime so Gson can build
        // ProjectStatusLists from the JSON.
        return new com.google.gson.reflect.TypeToken<ProjectStatusLists>(){}.getType();
    }

    @Override
    public String getRequestTag() {
        // The tag is the prefix plus the group id, e.g. group "g7" gives "GetGroupProjectListg7";
        // a null id is appended as the text "null".
        return "GetGroupProjectList" + groupId;
    }

    @Override
    public String getBody() {
        return null;
    }
}
