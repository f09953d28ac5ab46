/*
 * Posts an EmailBody as JSON to ApiEndpoints.userExist and hands the raw answer text to the
 * callback without parsing it. Errors from the request machinery reach the callback unchanged
 * through notifyError.
 */
package biz.drarenor.iwc.core.restful.password2;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.password.model2.EmailBody;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class SendEmailRequest extends ApiRequest {

    private ServiceRequest.ServiceCallback<String> callback;
    /**
     * Held by reference and serialized with JsonUtils each time getBody runs, so changes made to
     * it after construction are still sent.
     */
    private EmailBody body;

    public SendEmailRequest(ServiceRequest.ServiceCallback<String> callback, EmailBody body){

        this.callback = callback;
        this.body = body;

    }

    @Override
    public String getUrl() {
        return ApiEndpoints.userExist;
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
