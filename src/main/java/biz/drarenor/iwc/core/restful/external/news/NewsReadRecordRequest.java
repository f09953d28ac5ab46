/*
 * Records that one news item was read by posting its id, wrapped in a NewsIdParam, to the read
 * endpoint. The reply is passed on as the raw string.
 */
package biz.drarenor.iwc.core.restful.external.news;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.news2.NewsIdParam;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class NewsReadRecordRequest extends ApiRequest<String> {

    private NewsIdParam query;

    public NewsReadRecordRequest(String newsId) {
        this.query = new NewsIdParam(newsId);
    }

    @Override
    public String getUrl() {

        return ApiEndpoints.newsRead;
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
    public void notifySuccess(String rawData) {

        // The inherited callback may be absent, so success is reported only when one is set.
        if (callback != null) {
            callback.onSuccess(rawData);
        }
    }

    @Override
    public String getRequestTag() {

        return "RecordNewsRead" + query.getNewsId();
    }
}
