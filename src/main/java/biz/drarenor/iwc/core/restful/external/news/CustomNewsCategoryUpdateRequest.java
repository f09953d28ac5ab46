/*
 * Posts a UnitNumberFilter to the company keyword endpoint and reports the outcome through a
 * callback. Instead of declaring a result type, notifySuccess parses the raw reply into a
 * KeywordFilter itself; errors are passed to the callback unchanged.
 */
package biz.drarenor.iwc.core.restful.external.news;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.news2.KeywordFilter;
import biz.drarenor.iwc.core.restful.external.news2.UnitNumberFilter;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class CustomNewsCategoryUpdateRequest extends ApiRequest {

    /**
     * Must be non-null, since both notify methods call it unchecked.
     */
    private ServiceRequest.ServiceCallback<KeywordFilter> resultCallback;
    private UnitNumberFilter category;

    public CustomNewsCategoryUpdateRequest(ServiceRequest.ServiceCallback<KeywordFilter> callback, UnitNumberFilter category) {
        resultCallback = callback;
        this.category = category;
    }

    @Override
    public String getUrl() {

        return ApiEndpoints.newsKeywordCompany;
    }

    @Override
    public void notifySuccess(String rawData) {

        // If the reply is not valid JSON for KeywordFilter, Gson throws here and the callback is
        // never reached.
        KeywordFilter result = gson.fromJson(rawData, KeywordFilter.class);
        resultCallback.onSuccess(result);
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
        return gson.toJson(category);
    }
}
