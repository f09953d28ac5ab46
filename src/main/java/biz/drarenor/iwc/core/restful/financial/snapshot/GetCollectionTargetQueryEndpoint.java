/*
 * Describes a POST that sends a mode-and-year key as JSON to the alternate collection target query
 * URL under the caller's Group header, and parses the reply as a MonthDetailList. Every value it
 * needs comes from the constructor, and each getter reports one part of the request.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeYearKey;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetailList;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Get collection target.
 */
public class GetCollectionTargetQueryEndpoint extends ApiRequest<MonthDetailList> {
    private ModeYearKey request;
    private String group;

    public GetCollectionTargetQueryEndpoint(String group, ModeYearKey request) {
        this.group = group;
        this.request = request;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotCollectionTargetQueryAlt;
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
        // The tag joins the literal name, the group (the text "null" if none) and the key's
        // hashCode, so two requests share a tag only when both of these match.
        return "GetCollectionTargetQueryEndpoint" + group + request.hashCode();
    }

    @Override
    public Type getResultType() {
        return new TypeToken<MonthDetailList>() {
        }.getType();
    }
}
