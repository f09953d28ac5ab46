/*
 * Builds a GET call for the idle inventory category list. The caller's group is added as a Group
 * header to ApiRequest's base headers. The URL is a fixed endpoint, no body is built, and Gson
 * reads the reply into CategoryListResponse.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.CategoryListResponse;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 呆滞健檢-呆滞库存-取得分类列表
 */
public class CategoryListRequest extends ApiRequest<CategoryListResponse> {

    private String group;

    public CategoryListRequest(String group) {
        this.group = group;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = super.getHeaders();
        params.put("Group", group);
        return params;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotInventoryCategoryList;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getRequestTag() {
        // The tag is the fixed prefix followed by the group, so group "A" gives
        // "GetInventoryCategoryListA".
        return "GetInventoryCategoryList" + group;
    }

    @Override
    public Type getResultType() {
        // An anonymous TypeToken subclass keeps the generic type for Gson.
        return new TypeToken<CategoryListResponse>() {
        }.getType();
    }

    @Override
    public String getBody() {
        return null;
    }
}
