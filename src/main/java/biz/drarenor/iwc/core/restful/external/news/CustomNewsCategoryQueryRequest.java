/*
 * Posts a whole KeywordCategory to the same custom category endpoint that the list request reads
 * with GET, and expects a KeywordCategoryId in reply. The Group header is added only when a group
 * is given. No request tag is defined here, so the inherited one applies.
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

public class CustomNewsCategoryQueryRequest extends ApiRequest<KeywordCategoryId> {

    private String group;
    private KeywordCategory query;

    public CustomNewsCategoryQueryRequest(String group, KeywordCategory query) {
        this.group = group;
        this.query = query;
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

        return ApiEndpoints.newsKeywordCustomCategory;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // The category is serialised by its runtime type, so all of its fields go into the body.
        return gson.toJson(query);
    }

    @Override
    public Type getResultType() {

        return new TypeToken<KeywordCategoryId>() { }.getType();
    }
}
