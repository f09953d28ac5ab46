/*
 * Exchanges an OAuthLogin for an AccessToken2. The OAuthLogin is serialized with JsonUtils as the
 * POST body to ApiEndpoints.socialLoginApp, and the answer is parsed back with JsonUtils. Headers
 * and tag are not set here and come from ApiRequest. Unlike the other token requests, nothing is
 * logged to Flurry.
 */
package biz.drarenor.iwc.core.restful.auth;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.AccessToken2;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.account.OAuthLogin;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class TokenExchangeRequest extends ApiRequest {

    private ServiceRequest.ServiceCallback<AccessToken2> callback;
    private OAuthLogin request;

    public TokenExchangeRequest(ServiceRequest.ServiceCallback<AccessToken2> callback, OAuthLogin request){

        this.callback = callback;
        this.request = request;

    }


    @Override
    public String getUrl() {
        return ApiEndpoints.socialLoginApp;
    }

    @Override
    public void notifySuccess(String result) {
        // The parsed token goes straight to the callback with no logging, even when it is null.
        callback.onSuccess(JsonUtils.fromJson(result, AccessToken2.class));
    }

    @Override
    public void notifyError(ServiceException e) {
        callback.onError(e);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(request);
    }

}
