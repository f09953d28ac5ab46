/*
 * Describes a GET request for one task log entry of a project, built on GroupedApiRequest for the
 * group. The path nests the project id and log id, and the reply is read as ProjectLogList.
 */
package biz.drarenor.iwc.core.restful.external.project;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.GroupedApiRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLogList;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.lang.reflect.Type;

public class ProjectTaskLogEndpoint extends GroupedApiRequest<ProjectLogList> {

    private String projectId;
    private String logId;

    public ProjectTaskLogEndpoint(String groupId,String projectId,String logId ) {
        super(groupId);
        this.projectId = projectId;
        this.logId = logId;
    }

    @Override
    public String getUrl() {
        // E.g. project "42" and log "7" give ApiEndpoints.project + "/42/task/log/7".
        return ApiEndpoints.project + "/" + projectId + "/task/log/" + logId;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public Type getResultType() {
        return new com.google.gson.reflect.TypeToken<ProjectLogList>(){}.getType();
    }

    @Override
    public String getRequestTag() {
        // The tag uses the inherited group field plus the project and log ids, run together
        // without separators.
        return "GetProjectTaskLogEndpoint" + group + projectId + logId;
    }

    @Override
    public String getBody() {
        return null;
    }
}
