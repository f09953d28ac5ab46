/*
 * Builds a GET call for the inventory trend chart, read into InventoryTrendResponse. The period
 * becomes the last path segment of the URL, the group becomes a Group header, and no body is
 * built.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InventoryTrendResponse;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 呆滞健检-取得库存趋势图
 */
public class InventoryTrendRequest extends ApiRequest<InventoryTrendResponse> {

    private String group;
    private int period; //期间

    public InventoryTrendRequest(String group, int period) {
        this.group = group;
        this.period = period;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = super.getHeaders();
        params.put("Group", group);
        return params;
    }

    @Override
    public String getUrl() {
        // A period of 12 gives the trend endpoint followed by "/12".
        return ApiEndpoints.snapshotInventoryTrend + "/" + period;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getBody() {
        // The period is carried in the URL, so there is nothing to send as a body.
        return null;
    }

    @Override
    public String getRequestTag() {
        // Group "A" with period 12 gives the tag "GetInventoryTrendA12".
        return "GetInventoryTrend" + group + period;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<InventoryTrendResponse>() {
        }.getType();
    }
}
