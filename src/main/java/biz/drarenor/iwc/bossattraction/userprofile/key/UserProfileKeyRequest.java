/*
 * Posts the profile key to the profile endpoint plus /UserProfileKey and reports only whether the
 * call succeeded. The body is an empty string until setBody2 replaces it. Response content is
 * ignored: success always reaches the callback as onSuccess(null).
 */
package biz.drarenor.iwc.bossattraction.userprofile.key;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class UserProfileKeyRequest extends ApiRequest {
    private ServiceRequest.ServiceCallback<Void> callback3;
    private String body = "";

    public UserProfileKeyRequest(ServiceRequest.ServiceCallback<Void> callback) {
        this.callback3 = callback;
    }

    public void setBody2(String body) {
        this.body = body;
    }

    @Override
    public void setUrl(String commonRetResult) {
        callback3.onSuccess(null);
    }

    @Override
    public void notifyError(ServiceException ex) {
        callback3.onError(ex);
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.profile + "/UserProfileKey";
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }
}
