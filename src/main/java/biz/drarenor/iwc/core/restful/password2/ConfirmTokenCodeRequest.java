/*
 * Sends an EmailTokenBody as JSON to ApiEndpoints.passwordForgotResend and expects a TokenCodeBody
 * back. The callback is given to ApiRequest through setCallback, and notifySuccess and notifyError
 * are not overridden here. Decoding the answer is left to ApiRequest, using the type from
 * getResultType.
 */
package biz.drarenor.iwc.core.restful.password2;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.password.model2.EmailTokenBody;
import biz.drarenor.iwc.core.restful.password.model2.TokenCodeBody;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ConfirmTokenCodeRequest extends ApiRequest<TokenCodeBody> {

    EmailTokenBody body;

    public ConfirmTokenCodeRequest(EmailTokenBody body, ServiceRequest.ServiceCallback<TokenCodeBody> callback) {
        this.setCallback(callback);
        this.body = body;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.passwordForgotResend;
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
