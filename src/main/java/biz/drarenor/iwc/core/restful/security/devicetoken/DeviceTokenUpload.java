/*
 * Registers a device by POSTing a DeviceTokenBody, serialized by Gson, to the deviceRegister
 * endpoint. The unparsed response text goes to responseCallback, and errors arriving through
 * onError go to the same callback. It sets no headers of its own and keeps its callback outside
 * the base class.
 */
package biz.drarenor.iwc.core.restful.security.devicetoken;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.devicetoken.devicebody.DeviceTokenBody;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

public class DeviceTokenUpload extends ApiRequest {

    private DeviceTokenBody body;
    private ServiceCallback<String> responseCallback;

    public DeviceTokenUpload(DeviceTokenBody body, ServiceCallback<String> responseCallback) {
        this.body = body;
        this.responseCallback = responseCallback;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.deviceRegister;
    }

    @Override
    public void setUrl(String url) {
        responseCallback.onSuccess(url);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(body);
    }

    @Override
    public void onError(ServiceException e) {
        responseCallback.onError(e);
    }
}
