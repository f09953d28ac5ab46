/*
 * Posts a list of news ids to the id lookup endpoint and expects a NewsEntryList back.
 */
package biz.drarenor.iwc.core.restful.external.news;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.news2.IdListRequest;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntryList;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class NewsListByIdRequest extends ApiRequest<NewsEntryList> {

    private IdListRequest query;

    public NewsListByIdRequest(IdListRequest query) {
        this.query = query;
    }

    @Override
    public String getUrl() {

        return ApiEndpoints.newsId;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {

        return gson.toJson(query);
    }

    @Override
    public Type getResultType() {

        // The anonymous TypeToken subclass keeps the generic result type readable at runtime.
        return new TypeToken<NewsEntryList>() { }.getType();
    }

    @Override
    public String getRequestTag() {

        // The tag is fixed and ignores the ids, so every instance shares it whatever the query
        // holds.
        return "RequestNewsListById";
    }
}
