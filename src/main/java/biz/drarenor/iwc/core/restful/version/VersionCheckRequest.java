/*
 * Requests the app version information with a GET and reports the parsed VersionInfo, or an error,
 * to the callback given at construction. The endpoint starts at the configured app version
 * address. A 302 status replaces the endpoint with the response URL and sends the request again
 * under the same tag before any result reaches the callback.
 */
package biz.drarenor.iwc.core.restful.version;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.version.model.VersionInfo;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class VersionCheckRequest extends ApiRequest {

    private String endpoint = ApiEndpoints.appVersion;
    private ServiceRequest.ServiceCallback<VersionInfo> callback;

    public VersionCheckRequest(ServiceRequest.ServiceCallback<VersionInfo> callback) {
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return endpoint;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public void setUrl(String text) {
        // HTTP 302: take over the redirected endpoint
        if (getStatusCode() == 302) {
            endpoint = getResponseUrl();
            executeWithVolley(getRequestTag());
        } else {
            // Gson returns null for empty text, and that case is reported as an error instead of
            // passing null to onSuccess.
            VersionInfo ret = gson.fromJson(text, VersionInfo.class);
            if (ret == null) {
                callback.onError(new ServiceException("CreateVersionEntity Fail"));
            } else {
                callback.onSuccess(ret);
            }
        }
    }

    @Override
    public void notifyError(ServiceException e) {
        callback.onError(e);
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getRequestTag() {
        return "CheckAppVersion";
    }
}
