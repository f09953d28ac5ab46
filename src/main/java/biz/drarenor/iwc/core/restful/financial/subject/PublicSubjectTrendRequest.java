/*
 * Posts a public subject-trend query as JSON, optionally with a Group header, and declares
 * QuarterTrendData as its result type. It follows the same tag-and-type pattern as the group trend
 * request but targets the public trend endpoint with a different tag prefix.
 */
package biz.drarenor.iwc.core.restful.financial.subject;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.QuarterTrendData;
import biz.drarenor.iwc.core.restful.financial.subject.model.RequestPublicSubjectTrend;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class PublicSubjectTrendRequest extends ApiRequest<QuarterTrendData> {
    private String group;
    private RequestPublicSubjectTrend query;

    public PublicSubjectTrendRequest(String group, RequestPublicSubjectTrend query) {
        this.group = group;
        this.query = query;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The header is added to the base map only when group is non-empty according to
        // StringUtils.isEmpty.
        Map<String, String> result = super.getHeaders();
        if (!StringUtils.isEmpty(group)) result.put("Group", group);
        return result;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.subjectTrendPublic;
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
    public String getRequestTag() {
        // The prefix plus query.hashCode() form the tag; a hash of -5, for example, gives
        // "GetPublicSubjectTrend-5".
        StringBuffer buffer = new StringBuffer();
        buffer.append("GetPublicSubjectTrend");
        buffer.append(query.hashCode());
        return buffer.toString();
    }

    @Override
    public Type getResultType() {
        // Built through an anonymous TypeToken so Gson can hand back a reflect Type.
        return new TypeToken<QuarterTrendData>() {
        }.getType();
    }
}
