/*
 * Describes a POST that sends a mode-and-year key as JSON to the contract target query URL under
 * the caller's Group header, and parses the reply as a MonthDetailList. It shares its key and
 * result types with GetCollectionTargetQueryEndpoint and differs from it only in URL and tag
 * prefix.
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
 * Get contract target.
 */
public class GetContractTargetQueryEndpoint extends ApiRequest<MonthDetailList> {
    private ModeYearKey request;
    private String group;

    public GetContractTargetQueryEndpoint(String group, ModeYearKey request) {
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
        return ApiEndpoints.snapshotContractTargetQuery;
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
        // The tag joins the class name, the group and the key's hashCode; a null group becomes the
        // text "null".
        return "GetContractTargetQueryEndpoint"  + group + request.hashCode();
    }

    @Override
    public Type getResultType() {
        return new TypeToken<MonthDetailList>() {
        }.getType();
    }
}
