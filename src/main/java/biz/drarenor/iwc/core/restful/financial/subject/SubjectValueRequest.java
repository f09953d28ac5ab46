/*
 * Posts a group period query as JSON, optionally with a Group header, declares MonthTrendData as
 * its result type and tags each request by the query's hash. It shares its result type with the
 * group trend request but targets the subject value endpoint.
 */
package biz.drarenor.iwc.core.restful.financial.subject;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupPeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.MonthTrendData;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class SubjectValueRequest extends ApiRequest<MonthTrendData> {
    private String group;
    private GroupPeriodRequest query;

    public SubjectValueRequest(String group, GroupPeriodRequest query) {
        this.group = group;
        this.query = query;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> result = super.getHeaders();
        // The header goes into the inherited, mutable map only when StringUtils.isEmpty reports a
        // non-empty group.
        if (!StringUtils.isEmpty(group)) result.put("Group", group);
        return result;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.subjectValue;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(query);
    }

    @Override
    public Type getResultType() {
        return new TypeToken<MonthTrendData>() {
        }.getType();
    }

    @Override
    public String getRequestTag() {
        // Queries with equal hashCode values produce the same tag, for example "SubjectValue42"
        // for a hash of 42.
        return "SubjectValue" + query.hashCode();
    }
}
