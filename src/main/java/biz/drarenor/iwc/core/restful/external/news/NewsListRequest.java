/*
 * Posts a category id parameter to the industry keyword endpoint and delivers the reply, parsed
 * into a CategoryFilter, to a caller-supplied callback. Errors are forwarded to the same callback
 * without change.
 */
package biz.drarenor.iwc.core.restful.external.news;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.news2.CategoryFilter;
import biz.drarenor.iwc.core.restful.external.news2.CategoryIdParam;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class NewsListRequest extends ApiRequest {

    private ServiceRequest.ServiceCallback<CategoryFilter> resultCallback;
    private CategoryIdParam query;

    public NewsListRequest(ServiceRequest.ServiceCallback<CategoryFilter> callback, CategoryIdParam query) {
        resultCallback = callback;
        this.query = query;
    }

    @Override
    public String getUrl() {

        return ApiEndpoints.newsKeywordIndustry;
    }

    @Override
    public void notifySuccess(String rawData) {
        // Parsing is done here with the shared gson instance, since no result type is declared;
        // malformed JSON makes fromJson throw before the callback runs.
        CategoryFilter list = gson.fromJson(rawData, CategoryFilter.class);
        resultCallback.onSuccess(list);
    }

    @Override
    public void notifyError(ServiceException e) {

        resultCallback.onError(e);
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {

        return gson.toJson(query);
    }
}
