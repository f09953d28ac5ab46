/*
 * GET request for the industry list, parsed into StockIndustryList. It sends a null body, and the
 * no-arg constructor leaves the callback unset while the other passes it to setCallback.
 */
package biz.drarenor.iwc.bossattraction.network.request;

import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * API request for the IWC industry list.
 */
public class IndustryListRequest extends ApiRequest<StockIndustryList> {

    public IndustryListRequest() {
    }

    public IndustryListRequest(ServiceRequest.ServiceCallback<StockIndustryList> callback) {
        setCallback(callback);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.industryListIwc;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<StockIndustryList>() {}.getType();
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getRequestTag() {
        // The tag is fixed, so every instance of this request carries the same tag.
        return "GetIwcIndustryList";
    }
}
