/*
 * Fetches the custom news categories with a GET on the custom category endpoint and expects a
 * KeywordCategoryFilter back. It sends no body, adds the Group header only for a non-empty group,
 * and uses one fixed tag, so every instance shares the same tag.
 */
package biz.drarenor.iwc.core.restful.external.news;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryFilter;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class CustomNewsCategoryListRequest extends ApiRequest<KeywordCategoryFilter> {

    private String group;

    public CustomNewsCategoryListRequest(String group) {
        this.group = group;
    }

    @Override
    public Map<String, String> getHeaders() {

        Map<String, String> map = super.getHeaders();

        // super.getHeaders supplies the base headers; Group is only added on top of them.
        if (!StringUtils.isEmpty(group)) {
            map.put("Group", group);
        }

        return map;
    }

    @Override
    public String getUrl() {

        return ApiEndpoints.newsKeywordCustomCategory;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public Type getResultType() {

        return new TypeToken<KeywordCategoryFilter>() { }.getType();
    }

    @Override
    public String getBody() {
        // A GET carries no payload, so null is returned instead of a JSON string.
        return null;
    }

    @Override
    public String getRequestTag() {

        return "GetCustomNewsCategoryList";
    }
}
