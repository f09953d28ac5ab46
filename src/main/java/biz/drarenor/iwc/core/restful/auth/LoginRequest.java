/*
 * Posts a username and token as JSON, built from an AccountRegistration, to
 * ApiEndpoints.passwordForgotV1. The raw response text goes to the callback unchanged. Unlike
 * PasswordLoginRequest it sends JSON rather than a form, and getTag supplies the JSON Content-Type
 * that getHeaders uses.
 */
package biz.drarenor.iwc.core.restful.auth;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.account.AccountRegistration;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends ApiRequest {

    /**
     * Built once in the constructor, so every call to getBody serializes the same values.
     */
    private AccountRegistration credentials;
    private ServiceRequest.ServiceCallback<String> callback;
    public LoginRequest(ServiceRequest.ServiceCallback<String> callback, String userName, String token){
        this.callback = callback;
        credentials = new AccountRegistration(
                userName, token);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> mParams;
        mParams =new HashMap<String, String>();
        mParams.put("Content-Type", this.getTag());
        return mParams;
    }
    @Override
    public String getUrl() {
        return ApiEndpoints.passwordForgotV1;
    }

    @Override
    public void notifySuccess(String result) {
        callback.onSuccess(result);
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
        Gson gson = new Gson();
        // Serialized with the declared class, so Gson writes the fields of AccountRegistration.
        return gson.toJson(credentials,AccountRegistration.class);
    }

    @Override
    public String getTag() {
        return "application/json; charset=utf-8";
    }

}
