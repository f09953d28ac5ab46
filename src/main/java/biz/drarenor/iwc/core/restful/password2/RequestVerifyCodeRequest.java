/*
 * Posts an EmailVerifyTypeBody as JSON to ApiEndpoints.passwordForgot and expects a TokenCodeBody
 * in return. Like ConfirmTokenCodeRequest, it passes the callback to ApiRequest with setCallback
 * and overrides neither notify method. The answer is left to ApiRequest to decode with the Type
 * from getResultType.
 */
package biz.drarenor.iwc.core.restful.password2;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.password.model2.EmailVerifyTypeBody;
import biz.drarenor.iwc.core.restful.password.model2.TokenCodeBody;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RequestVerifyCodeRequest extends ApiRequest<TokenCodeBody> {

    private EmailVerifyTypeBody body;

    public RequestVerifyCodeRequest(ServiceRequest.ServiceCallback<TokenCodeBody> callback, EmailVerifyTypeBody body) {
        this.setCallback(callback);
        this.body = body;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.passwordForgot;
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
    public Type getResultType() {
        return new TypeToken<TokenCodeBody>(){}.getType();
    }
}
