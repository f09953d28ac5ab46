/*
 * Requests an OAuth authorization code for a session that is already logged in. The session id
 * travels as a JSESSIONID cookie. The form body names the client, response_type=code and the
 * redirect_uri. The code is not read from the response body but from the query of the URL the
 * response ended on.
 */
package biz.drarenor.iwc.core.restful.auth;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.config.ServerConfig;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.account.AuthCode;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.flurry.android.FlurryAgent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AuthorizeRequest extends ApiRequest  {

    /**
     * Used only in the Cookie header; the form body carries no session data.
     */
    private String sessionId = "";
    private ServiceRequest.ServiceCallback<AuthCode> callback;

    public AuthorizeRequest(ServiceRequest.ServiceCallback<AuthCode> callback, String sessionId) {
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> mParams;
        mParams = new HashMap<String, String>();
        mParams.put("Content-Type", this.getTag());
        mParams.put("Cookie","JSESSIONID="+sessionId);
        return mParams;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.oauthAuthorize;
    }

    @Override
    public void notifySuccess(String result) {
        try {
            // the authorization code is taken from the query of the resulting URL
            URL myUrl = new URL(getResponseUrl());
            String query = "";
            AuthCode code = new AuthCode();
            // An absent or empty query falls through to the error below. Example: a final URL
            // ending in ?code=abc123 gives query "code=abc123" and the code "abc123". Because
            // replace removes every "code=" in the whole query, any further parameters stay
            // attached to the code.
            if(myUrl.getQuery() != null && !myUrl.getQuery().equals(""))
            {
                query = myUrl.getQuery();
                code.setCode(query.replace("code=",""));
                callback.onSuccess(code);
                return;
            }
        } catch (MalformedURLException e) {
            // A malformed URL is reported to Flurry, then ends in the same generic error as a
            // missing query. Either way the callback is called exactly once.
            FlurryAgent.onError(e.getClass().getSimpleName(), e.getMessage(), e);
            e.printStackTrace();
        }

        callback.onError(new ServiceException("Cannot get authorize code!"));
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
        String body = "client_id="+ ServerConfig.clientId +
                "&" +
                "response_type=code" +
                "&" +
                "redirect_uri="+ ServerConfig.signKey;


        return body;
    }

    @Override
    public String getTag() {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

}
