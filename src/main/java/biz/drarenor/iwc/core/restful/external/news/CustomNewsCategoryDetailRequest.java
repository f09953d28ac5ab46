/*
 * Posts a category id object to the custom keyword endpoint and expects a full KeywordCategory
 * back. The Group header is added only when a group is given, and the request tag combines a fixed
 * prefix with the category id.
 */
package biz.drarenor.iwc.core.restful.external.news;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryId;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class CustomNewsCategoryDetailRequest extends ApiRequest<KeywordCategory> {

    private String group;
    private KeywordCategoryId detail;

    public CustomNewsCategoryDetailRequest(String group, KeywordCategoryId detail) {

        this.group = group;
        // getRequestTag reads the category id from detail without a null check, so detail is
        // expected to be non-null.
        this.detail = detail;
    }

    @Override
    public Map<String, String> getHeaders() {

        Map<String, String> map = super.getHeaders();

        if (!StringUtils.isEmpty(group)) {
            map.put("Group", group);
        }

        return map;
    }

    @Override
    public String getUrl() {

        return ApiEndpoints.newsKeywordCustom;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {



        return gson.toJson(detail);
    }

    @Override
    public Type getResultType() {

        // The anonymous TypeToken subclass keeps the generic result type readable at runtime.
        return new TypeToken<KeywordCategory>() { }.getType();
    }

    @Override
    public String getRequestTag() {

        return "CustomNewsCategoryDetail" + detail.getCategoryId();
    }
}
