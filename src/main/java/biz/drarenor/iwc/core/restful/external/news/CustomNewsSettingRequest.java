/*
 * Posts a NewsSearchRequest to the news endpoint and hands the parsed NewsEntryList to a callback.
 * Parsing happens in notifySuccess rather than through a result type, and errors reach the
 * callback as they are.
 */
package biz.drarenor.iwc.core.restful.external.news;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntryList;
import biz.drarenor.iwc.core.restful.external.news2.NewsSearchRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class CustomNewsSettingRequest extends ApiRequest {

    private ServiceRequest.ServiceCallback<NewsEntryList> resultCallback;
    private NewsSearchRequest request;

    public CustomNewsSettingRequest(ServiceRequest.ServiceCallback<NewsEntryList> callback, NewsSearchRequest keywords) {
        resultCallback = callback;
        request = keywords;
    }

    @Override
    public String getUrl() {

        return ApiEndpoints.news;
    }

    @Override
    public void notifySuccess(String rawData) {
        // An empty reply makes Gson return null, which is then passed on to the callback.
        NewsEntryList entryList = gson.fromJson(rawData, NewsEntryList.class);
        resultCallback.onSuccess(entryList);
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

        // With the class given, Gson writes only the fields NewsSearchRequest declares, even if a
        // subclass instance is passed.
        return gson.toJson(request, NewsSearchRequest.class);
    }
}
