/*
 * Ends a session with a bodiless POST to the logout endpoint, authorised by the session's bearer
 * token. The callback is stored through setCallback. A successful response travels from
 * notifySuccess to setUrl and then to getCallback().onSuccess as raw text, with no Gson parsing.
 */
package biz.drarenor.iwc.core.restful.security.logout;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.config.ServerConfig;
import biz.drarenor.iwc.core.restful.AccessToken2;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

import java.util.HashMap;
import java.util.Map;

public class LogoutRequest extends ApiRequest<String> {

    private AccessToken2 session;

    public LogoutRequest(AccessToken2 session, ServiceCallback<String> callback) {
        this.session = session;
        setCallback(callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Client", ServerConfig.clientId);
        headers.put("Accept-Encoding", "gzip");
        // There is no null check here, so a non-null session is a precondition for building
        // headers.
        headers.put("Authorization", "Bearer " + session.getAccessToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.logout;
    }

    /**
     * A response body goes to setUrl, like the runners' own.
     */
    @Override
    public void notifySuccess(String result) {
        setUrl(result);
    }

    @Override
    public void setUrl(String url) {
        this.getCallback().onSuccess(url);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return null;
    }
}
