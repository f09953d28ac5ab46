/*
 * Sends an industry query as a POST with a JSON body and hands the outcome to a caller-supplied
 * callback. The getters supply URL, method and body; a reply is parsed with the inherited gson
 * into IndustryResponse and passed to onSuccess, while a reported failure goes to onError.
 */
package biz.drarenor.iwc.core.restful.financial.industry;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryQuery;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryResponse;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class IndustryRequest extends ApiRequest {
    private IndustryQuery query;
    private ServiceRequest.ServiceCallback<IndustryResponse> callback;

    public IndustryRequest(IndustryQuery query,
                           ServiceRequest.ServiceCallback<IndustryResponse> callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void notifyError(ServiceException error) {
        callback.onError(error);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.mgmtScoreRanking;
    }

    @Override
    public void onResponse(String rawData) {
        // Parsing runs before the callback, so a Gson parse exception on malformed JSON propagates
        // out of this method and onSuccess is never called.
        callback.onSuccess(gson.fromJson(rawData, IndustryResponse.class));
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
