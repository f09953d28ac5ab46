/*
 * Builds a POST call for the idle inventory list, read into InventoryResponse. Like the detail
 * request, it serializes a DetailKeyRange with JsonUtils as the body and sends the group as a
 * Group header, but it targets the snapshotInventoryV31 endpoint.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.DetailKeyRange;
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InventoryResponse;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 呆滞健检-获取呆滞库存列表
 */
public class InventoryListRequest extends ApiRequest<InventoryResponse> {

    private String group;
    private DetailKeyRange detailRange; // 库存明细的key 与范围

    public InventoryListRequest(String group, DetailKeyRange detailRange) {
        this.group = group;
        this.detailRange = detailRange;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = super.getHeaders();
        params.put("Group", group);
        return params;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotInventoryV31;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // Only the range's fields go into the body; the group travels in the header.
        return JsonUtils.toJson(detailRange);
    }

    @Override
    public String getRequestTag() {
        // The tag is the prefix, group, start and end concatenated, so group "G" with indexes 20
        // and 39 gives "GetInventoryG2039". detailRange must be non-null.
        return "GetInventory" + group + String.valueOf(detailRange.getStartIndex()) + String.valueOf(detailRange.getEndIndex());
    }

    @Override
    public Type getResultType() {
        return new TypeToken<InventoryResponse>() {
        }.getType();
    }
}
