/*
 * Builds a POST call for the category trend chart. The period is appended to the URL path, the
 * chosen classification codes are serialized by JsonUtils as the body, and the group is sent as a
 * Group header. The reply is read into IdleTrendResponse.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.ClassificationCodeList;
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleTrendResponse;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 呆滞健檢-取得分類分析趨勢圖
 */
public class ClassificationTrendRequest extends ApiRequest<IdleTrendResponse> {

    private String group;
    private int period; //期間
    private ClassificationCodeList codeFilter;

    public ClassificationTrendRequest(String group, int period, ClassificationCodeList codeFilter) {
        this.group = group;
        this.period = period;
        this.codeFilter = codeFilter;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = super.getHeaders();
        params.put("Group", group);
        return params;
    }

    @Override
    public String getUrl() {
        // A period of 6 gives the trend endpoint followed by "/6".
        return ApiEndpoints.snapshotInventoryTrendCategory + "/" + this.period;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(codeFilter);
    }

    @Override
    public String getRequestTag() {
        // codeFilter and its code list must be non-null here. List.hashCode depends on element
        // order, so the same codes in another order usually give a different tag.
        return "GetInventoryCategoryTrend" + group + period + codeFilter.getItemClassificationCodeList().hashCode();
    }

    @Override
    public Type getResultType() {
        return new TypeToken<IdleTrendResponse>() {
        }.getType();
    }
}
