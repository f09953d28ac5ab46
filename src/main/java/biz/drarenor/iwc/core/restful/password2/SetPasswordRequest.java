/*
 * Posts a PasswordResetBody as JSON to ApiEndpoints.passwordForgotChange and passes the raw answer
 * text to the callback unparsed. Errors reach the callback unchanged.
 */
package biz.drarenor.iwc.core.restful.password2;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.password.model2.PasswordResetBody;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class SetPasswordRequest extends ApiRequest {

    private ServiceRequest.ServiceCallback<String> callback;
    /**
     * Held by reference and serialized only when getBody runs, so setters called on it after
     * construction still reach the request.
     */
    private PasswordResetBody body;

    public SetPasswordRequest(ServiceRequest.ServiceCallback<String> callback, PasswordResetBody body){

        this.callback = callback;
        this.body = body;

    }

    @Override
    public String getUrl() {
        return ApiEndpoints.passwordForgotChange;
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
        callback.onSuccess(result);
    }

    @Override
    public void notifyError(ServiceException e) {
        callback.onError(e);
    }
}
