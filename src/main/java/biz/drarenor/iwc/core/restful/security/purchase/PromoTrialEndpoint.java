/*
 * Checks a promo code by POSTing a PurchaseRequest as JSON to the promo trial endpoint. It
 * declares PromoTrialResult as its type argument and returns that type from getResultType, so
 * parsing and delivery are left to the inherited ApiRequest methods.
 */
package biz.drarenor.iwc.core.restful.security.purchase;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PromoTrialResult;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PurchaseRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PromoTrialEndpoint extends ApiRequest<PromoTrialResult> {
    private PurchaseRequest request;

    public PromoTrialEndpoint(PurchaseRequest request) {
        this.request = request;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.promoTrial;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // Every field of the request is serialized under its annotated JSON key.
        return gson.toJson(request);
    }

    @Override
    public Type getResultType() {
        return new TypeToken<PromoTrialResult>(){}.getType();
    }

    @Override
    public String getRequestTag() {
        // PurchaseRequest does not override hashCode, so the tag follows object identity:
        // resending the same instance repeats the tag, while an equal copy usually gets a
        // different one.
        return "PromoTrialEndpoint" + request.hashCode();
    }
}
