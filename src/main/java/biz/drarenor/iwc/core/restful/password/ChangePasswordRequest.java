/*
 * Posts a PasswordForm as Gson JSON to the user password endpoint. It passes the raw response
 * string or the ServiceException on to the callback given at construction.
 */
package biz.drarenor.iwc.core.restful.password;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.password.model.PasswordForm;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class ChangePasswordRequest extends ApiRequest {

    /**
     * The constructor always replaces this default form with the one passed in, even when that
     * argument is null.
     */
    private PasswordForm form = new PasswordForm();
    private ServiceRequest.ServiceCallback<String> callback;

    public ChangePasswordRequest(PasswordForm form, ServiceRequest.ServiceCallback<String> callback){
        this.form = form;
        this.callback = callback;
    }

    @Override
    public String getUrl(){
        return ApiEndpoints.userPassword;
    }

    @Override
    public void notifySuccess(String response) {
        callback.onSuccess(response);
    }

    @Override
    public void notifyError(ServiceException e) {
        callback.onError(e);
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // Only the form is sent; the callback is never serialized into the body.
        return gson.toJson(form);
    }

}
