/*
 * Describes a POST that sends a mode-and-year request as JSON to the collection target query URL
 * and reads the answer as a SnapshotTotal. The group is optional, and the header is set only for a
 * non-empty group.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeYearRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotTotal;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Get compare target turnover
 */
public class GetCompareTargetTurnoverEndpoint extends ApiRequest<SnapshotTotal> {
    private ModeYearRequest request;
    private String group;

    public GetCompareTargetTurnoverEndpoint(String group, ModeYearRequest request) {
        this.group = group;
        this.request = request;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // A missing or empty group means no Group header, and the base headers are returned
        // unchanged.
        if (!StringUtils.isEmpty(group)) {
            headers.put("Group", group);
        }
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotCollectionTargetQuery;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(request);
    }

    @Override
    public String getRequestTag() {
        // The tag is built from the year and mode values, not from a hash of the request. For
        // example, group "g", year 5 and a mode that prints as 1 give
        // "GetCompareTargetTurnoverg51".
        return "GetCompareTargetTurnover"  + group + request.getYear() + request.getMode();
    }

    @Override
    public Type getResultType() {
        return new TypeToken<SnapshotTotal>() {
        }.getType();
    }
}
