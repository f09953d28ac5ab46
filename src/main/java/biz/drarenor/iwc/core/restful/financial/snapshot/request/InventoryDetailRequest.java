/*
 * Builds a POST call for idle inventory detail. The DetailKeyRange, holding a detail key and start
 * and end indexes, is serialized by JsonUtils as the body, and the group goes into a Group header.
 * The reply is parsed into IdleClassification.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.DetailKeyRange;
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleClassification;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 *   呆滞健检-取得呆滞库存详细资料 for 库存分析明细
 */
public class InventoryDetailRequest extends ApiRequest<IdleClassification> {

    private String group;
    private DetailKeyRange detailRange; // 库存明细的key 与范围

    public InventoryDetailRequest(String group, DetailKeyRange detailRange) {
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
        return ApiEndpoints.snapshotInventoryDetail;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(detailRange);
    }

    @Override
    public String getRequestTag() {
        // The tag joins prefix, group, start and end with no separator, so group "G" with indexes
        // 0 and 19 gives "GetInventoryDetailG019". The detail key is not part of the tag, and
        // detailRange must be non-null.
        return "GetInventoryDetail" + group + String.valueOf(detailRange.getStartIndex()) + String.valueOf(detailRange.getEndIndex());
    }

    @Override
    public Type getResultType() {
        return new TypeToken<IdleClassification>() {
        }.getType();
    }
}
