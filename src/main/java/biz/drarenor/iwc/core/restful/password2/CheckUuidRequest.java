/*
 * Posts an EmailVerifyCodeBody as JSON to ApiEndpoints.passwordForgotCode and parses the answer
 * into a UuidBody for the callback. It keeps its own callback field and overrides notifySuccess
 * and notifyError, unlike ConfirmTokenCodeRequest, which hands its callback to ApiRequest. A JSON
 * answer without a uuid field still succeeds, and getUuid then returns null.
 */
package biz.drarenor.iwc.core.restful.password2;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.password.model2.EmailVerifyCodeBody;
import biz.drarenor.iwc.core.restful.password.model2.UuidBody;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class CheckUuidRequest extends ApiRequest {

    private EmailVerifyCodeBody body;
    private ServiceRequest.ServiceCallback<UuidBody> callback;

    public CheckUuidRequest(ServiceRequest.ServiceCallback<UuidBody> callback, EmailVerifyCodeBody body){

        this.callback = callback;
        this.body = body;

    }

    @Override
    public String getUrl() {
        return ApiEndpoints.passwordForgotCode;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(body);
    }

    @Override
    public void notifySuccess(String result) {
        callback.onSuccess(JsonUtils.fromJson(result, UuidBody.class));
    }

    @Override
    public void notifyError(ServiceException e) {
        callback.onError(e);
    }
}
