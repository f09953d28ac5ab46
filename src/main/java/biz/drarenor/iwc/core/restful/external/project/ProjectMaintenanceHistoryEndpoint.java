/*
 * POSTs a page request for a project's maintenance log and reads the reply as ProjectLogResult.
 * The constructor turns a page index and size into an inclusive index range, which is serialized
 * as the body. The project id goes in the path and the group in a header.
 */
package biz.drarenor.iwc.core.restful.external.project;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.IndexRange;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLogResult;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class ProjectMaintenanceHistoryEndpoint extends ApiRequest<ProjectLogResult> {

    private String groupId;
    private String projectId;
    private int pageIndex;
    private int pageSize;
    private IndexRange range;

    public ProjectMaintenanceHistoryEndpoint(String groupId,String projectId,int pageIndex,int pageSize) {
        this.groupId = groupId;
        this.projectId = projectId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        // This must run after pageSize is set, because computeStart and computeEnd read the field
        // rather than a parameter; run earlier, both bounds would use size 0.
        this.range = buildRange(pageIndex);
    }

    private IndexRange buildRange(int pageIndex){
        IndexRange indexRange = new IndexRange();
        indexRange.setStartIndex(computeStart(pageIndex));
        indexRange.setEndIndex(computeEnd(pageIndex));
        return indexRange;
    }

    /**
     * Page 2 with size 10 starts at index 20.
     */
    private int computeStart(int pageIndex){
        int start = pageIndex * pageSize;
        return start;
    }

    /**
     * The end is the last index of the page, inclusive: page 2 with size 10 ends at 3*10-1 = 29,
     * and a size of 0 gives -1.
     */
    private int computeEnd(int pageIndex){
        int end = (pageIndex+1) * pageSize-1;
        return end;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String,String> map = super.getHeaders();
        map.put("Group", groupId);
        return map;
    }

    @Override
    public String getUrl() {
        // The path is the log endpoint, a slash and the project id.
        return ApiEndpoints.projectLog+"/"+ projectId;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(this.range);
    }

    @Override
    public Type getResultType() {
        return new com.google.gson.reflect.TypeToken<ProjectLogResult>(){}.getType();
    }

    @Override
    public String getRequestTag() {
        // The tag ignores the page, so requests for different pages of the same project share it.
        return "GetProjectMaintenanceHistory" + groupId + projectId;
    }
}
