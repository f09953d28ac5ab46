/*
 * Places a purchase by POSTing a PurchaseRequest as JSON to the purchase endpoint. It declares
 * PurchaseResult as its type argument and supplies that type through getResultType, so parsing and
 * delivery are left to the inherited ApiRequest methods.
 */
package biz.drarenor.iwc.core.restful.security.purchase;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PurchaseRequest;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PurchaseResult;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PurchaseEndpoint extends ApiRequest<PurchaseResult> {
    private PurchaseRequest request;

    public PurchaseEndpoint(PurchaseRequest request) {
        this.request = request;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.purchase;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // The whole PurchaseRequest is serialized under its annotated JSON keys.
        return gson.toJson(request);
    }

    @Override
    public Type getResultType() {
        return new TypeToken<PurchaseResult>(){}.getType();
    }

    @Override
    public String getRequestTag() {
        // PurchaseRequest uses identity hashCode, so the tag depends on which instance is sent,
        // not on its contents.
        return "PurchaseEndpoint" + request.hashCode();
    }
}
