/*
 * Sends a device's UUID and notification type as a JSON POST to the deviceUnregister endpoint and
 * passes the server's raw reply text back to the caller. It keeps its own String callback instead
 * of the base class's typed one. Both the success path in setUrl and the failure path in onFailure
 * report to responseCallback.
 */
package biz.drarenor.iwc.core.restful.security.devicetoken;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.config.ServerConfig;
import biz.drarenor.iwc.core.restful.AccessToken2;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.devicetoken.devicebody.DeviceUuidBody;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

import java.util.HashMap;
import java.util.Map;

public class DeviceSettingsUpload extends ApiRequest {

    private ServiceCallback<String> responseCallback;
    private DeviceUuidBody body;
    private AccessToken2 session;

    public DeviceSettingsUpload(AccessToken2 session, DeviceUuidBody body, ServiceCallback<String> responseCallback) {
        this.session = session;
        this.body = body;
        this.responseCallback = responseCallback;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The headers are built from a new map rather than from the base class's, so Client,
        // Accept-Encoding and the optional Authorization are the only ones set here.
        Map<String, String> headers = new HashMap<>();
        headers.put("Client", ServerConfig.clientId);
        headers.put("Accept-Encoding", "gzip");
        // Without a session the request still goes out, just with no Authorization header; with
        // one, the header reads "Bearer " plus the access token.
        if (session != null)
            headers.put("Authorization", "Bearer " + session.getAccessToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.deviceUnregister;
    }

    @Override
    public void setUrl(String url) {
        // The response body is forwarded unparsed.
        this.responseCallback.onSuccess(url);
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
    public void onFailure(ServiceException e) {
        responseCallback.onError(e);
    }
}
