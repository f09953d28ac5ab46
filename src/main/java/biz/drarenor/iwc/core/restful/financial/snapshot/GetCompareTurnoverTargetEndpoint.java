/*
 * Describes a POST that puts the year into the URL path and the mode request into the JSON body,
 * and is answered with a ProfitSummary. The Group header is sent only for a non-empty group, and
 * the tag combines group, year and mode.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProfitSummary;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Get compare turnover target for a year
 */
public class GetCompareTurnoverTargetEndpoint extends ApiRequest<ProfitSummary> {
    private ModeRequest request;
    private String group;
    /**
     * Used as a path segment, not in the body: year 5 targets snapshotRevenueTarget + "/5".
     */
    private int year;

    public GetCompareTurnoverTargetEndpoint(String group, int year, ModeRequest request) {
        this.group = group;
        this.year = year;
        this.request = request;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (!StringUtils.isEmpty(group)) {
            headers.put("Group", group);
        }
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotRevenueTarget + "/" + year;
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
        // The year is held outside the request object, so it must be added here. Without it, two
        // years with the same group and mode would share a tag.
        return "GetCompareTurnoverTarget"  + group + year + request.getMode();
    }

    @Override
    public Type getResultType() {
        return new TypeToken<ProfitSummary>() {
        }.getType();
    }
}
