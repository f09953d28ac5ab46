/*
 * Exchanges an OAuth authorization code for an AccessToken2 by posting a form-encoded body to
 * ApiEndpoints.oauthToken. The caller builds the request with a callback and the code, and
 * ApiRequest reads getMethod, getUrl, getHeaders and getBody from it. The result comes back
 * through notifySuccess or notifyError. On success the JSON answer is parsed with Gson and a
 * Flurry "Token Event" is logged; only after that does the callback receive the token.
 */
package biz.drarenor.iwc.core.restful.auth;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.config.ServerConfig;
import biz.drarenor.iwc.core.device.DeviceInfo;
import biz.drarenor.iwc.core.restful.AccessToken2;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.SessionStore;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AuthCodeTokenRequest extends ApiRequest  {
    /**
     * The constructor always replaces this default. The value goes into the code= field of getBody
     * exactly as given.
     */
    private String authCode = "";

    private ServiceRequest.ServiceCallback<AccessToken2> callback;

    public AuthCodeTokenRequest(ServiceRequest.ServiceCallback<AccessToken2> callback, String authCode) {
        this.callback = callback;
        this.authCode = authCode;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> mParams;
        mParams =new HashMap<String, String>();
        // The value comes from getTag, so the header and the tag always carry the same
        // form-encoded type.
        mParams.put("Content-Type", this.getTag());
        return mParams;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.oauthToken;
    }

    @Override
    public void notifySuccess(String result) {
        // Gson gives null for an empty answer. logTokenEvent then records IsLogin as false, and
        // the callback still receives that null.
        AccessToken2 token = new Gson().fromJson(result, AccessToken2.class);
        logTokenEvent(token);
        callback.onSuccess(token);
    }

    /**
     * Builds the Flurry parameters: the user id and device details every time, then the token
     * fields. Token values are never logged; each field shows only "<redacted>" when present or
     * "null" when absent. CreateTime is the current local time in milliseconds since the epoch, as
     * text.
     */
    private void logTokenEvent(AccessToken2 token) {
        Map<String, String> params = new HashMap<>();
        params.put("User ID", SessionStore.getInstance().getUserId());
        params.put("Android Version", DeviceInfo.getOsVersion());
        params.put("Device Model", DeviceInfo.getDeviceName());
        if (token != null) {
            params.put("IsLogin", "true");
            params.put("AccessToken", token.getAccessToken() != null ? "<redacted>" : "null");
            params.put("RefreshToken", token.getRefreshToken() != null ? "<redacted>" : "null");
            params.put("CreateTime", String.valueOf(new Date().getTime()));
            params.put("Expires_in", String.valueOf(token.getExpiresIn()));
        } else {
            params.put("IsLogin", "false");
            params.put("AccessToken", "null");
            params.put("RefreshToken", "null");
            params.put("CreateTime", "null");
            params.put("Expires_in", "null");
        }
        // The timed event is started and ended at once, so no event stays open after a token
        // arrives.
        FlurryAgent.logEvent("Token Event", params, true);
        FlurryAgent.endTimedEvent("Token Event");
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
        // Form body for the authorization-code grant: client id and secret, grant_type, the code,
        // and ServerConfig.signKey as redirect_uri. AuthorizeRequest sends that same value as its
        // redirect_uri, and the OAuth code grant expects the two to match.
        return "client_id="+ ServerConfig.clientId + "&" +
                "client_secret="+ ServerConfig.clientSecret +
                "&" +
                "grant_type=authorization_code" +
                "&" +
                "code=" + authCode +
                "&" +
                "redirect_uri=" + ServerConfig.signKey;
    }

    @Override
    public String getTag() {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }

}
