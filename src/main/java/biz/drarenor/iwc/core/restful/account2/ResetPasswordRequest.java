/*
 * Sends a ResetPasswordInfo as a JSON POST body to ApiEndpoints.signUp and hands the reply, parsed
 * as RegisterInfo, to the callback registered in the constructor. The overrides set the URL,
 * method, body and result type, and the base class does the sending.
 */
package biz.drarenor.iwc.core.restful.account2;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.account.model.RegisterInfo;
import biz.drarenor.iwc.core.restful.account.model.ResetPasswordInfo;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResetPasswordRequest extends ApiRequest<RegisterInfo> {

    private ResetPasswordInfo info;

    public ResetPasswordRequest(ResetPasswordInfo info, ServiceRequest.ServiceCallback<RegisterInfo> callback) {
        setCallback(callback);
        this.info = info;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.signUp;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // Serialized each time getBody is called, so the body reflects info as it is at that
        // moment, not as it was at construction.
        return gson.toJson(info);
    }

    @Override
    public Type getResultType() {
        return new TypeToken<RegisterInfo>(){}.getType();
    }
}
