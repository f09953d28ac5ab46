/*
 * Posts a public period query as JSON and declares QuarterTrendData as its result type, tagging
 * each request by the query's hash. It is the only request shown that sets the Group header
 * without checking it.
 */
package biz.drarenor.iwc.core.restful.financial.subject;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.PublicPeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.QuarterTrendData;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class SubjectPublicValueRequest extends ApiRequest<QuarterTrendData> {
    private String group;
    private PublicPeriodRequest query;

    public SubjectPublicValueRequest(String group, PublicPeriodRequest query) {
        this.group = group;
        this.query = query;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> result = super.getHeaders();
        // Whatever group holds is put here, including an empty string or null, since no emptiness
        // check is made.
        result.put("Group", group);
        return result;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.subjectValuePublic;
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
        // A hash of 42 gives the tag "SubjectPublicValue42".
        return "SubjectPublicValue" + query.hashCode();
    }

    @Override
    public Type getResultType() {
        // Uses an anonymous TypeToken to obtain the QuarterTrendData Type for Gson.
        return new TypeToken<QuarterTrendData>() {
        }.getType();
    }
}
