/*
 * Builds a POST to ApiEndpoints.signUpResend whose body is the given VerifyCodeInfo as JSON. The
 * reply is parsed as RegisterInfo and goes to the callback set in the constructor.
 */
package biz.drarenor.iwc.core.restful.account2;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.account.model.RegisterInfo;
import biz.drarenor.iwc.core.restful.account.model.VerifyCodeInfo;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RegisterRequest extends ApiRequest<RegisterInfo> {

    private VerifyCodeInfo info;

    public RegisterRequest(VerifyCodeInfo info, ServiceRequest.ServiceCallback<RegisterInfo> callback) {
        this.info = info;
        setCallback(callback);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.signUpResend;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(info);
    }

    @Override
    public Type getResultType() {
        // Gson's TypeToken subclass captures RegisterInfo as a runtime Type, which the base class
        // uses to parse the response.
        return new TypeToken<RegisterInfo>(){}.getType();
    }

}
