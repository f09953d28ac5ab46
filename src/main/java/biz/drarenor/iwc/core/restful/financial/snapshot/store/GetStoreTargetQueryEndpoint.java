/*
 * Queries store targets by posting a ModeYearKey as JSON to the store-target query endpoint, with
 * the group in a "Group" header. The reply is parsed as a MonthDetailList and passed on through
 * the inherited success handling without changes.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.store;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeYearKey;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetailList;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GetStoreTargetQueryEndpoint extends ApiRequest<MonthDetailList> {
    private String group;
    private ModeYearKey targetQuery;

    public GetStoreTargetQueryEndpoint(String group, ModeYearKey targetQuery) {
        this.group = group;
        this.targetQuery = targetQuery;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);

        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotStoreTargetQuery;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(targetQuery);
    }

    @Override
    public String getRequestTag() {
        // The tag uses the key's hashCode, so it is only as distinct as ModeYearKey makes its
        // hash. targetQuery must not be null.
        return "GetStoreTargetQueryEndpoint" + this.group + this.targetQuery.hashCode();
    }

    @Override
    public Type getResultType() {
        // The result type is fixed, so unlike the monthly store query, no field of the request
        // changes how the reply is parsed.
        return new TypeToken<MonthDetailList>() {}.getType();
    }
}
