/*
 * Trades a refresh token for a new AccessToken2 at the same ApiEndpoints.oauthToken used by
 * AuthCodeTokenRequest. It sends a form POST with grant_type=refresh_token and the client id and
 * secret. The JSON answer is parsed through JsonUtils and a Flurry "Token Event" is logged. The
 * callback then receives the parsed token, which may be null.
 */
package biz.drarenor.iwc.core.restful.auth;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.config.ServerConfig;
import biz.drarenor.iwc.core.device.DeviceInfo;
import biz.drarenor.iwc.core.restful.AccessToken2;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.SessionStore;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.flurry.android.FlurryAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RefreshTokenRequest extends ApiRequest  {
    /**
     * The constructor replaces this default. The value is concatenated as given into the
     * refresh_token field.
     */
    private String refreshToken = "";
    private ServiceRequest.ServiceCallback<AccessToken2> callback;

    public RefreshTokenRequest(ServiceRequest.ServiceCallback<AccessToken2> callback, String refreshToken){
        this.callback = callback;
        this.refreshToken = refreshToken;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> mParams;
        mParams =new HashMap<String, String>();
        mParams.put("Content-Type", this.getTag());

        return mParams;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.oauthToken;
    }

    @Override
    public void notifySuccess(String result) {
        // The token is parsed with JsonUtils, not a new Gson. Whatever JsonUtils returns for the
        // answer is passed both to the log and to the callback.
        AccessToken2 token = JsonUtils.fromJson(result, AccessToken2.class);
        logTokenEvent(token);
        callback.onSuccess(token);
    }

    private void logTokenEvent(AccessToken2 token) {
        Map<String, String> params = new HashMap<>();
        params.put("User ID", SessionStore.getInstance().getUserId());
        params.put("Android Version", DeviceInfo.getOsVersion());
        params.put("Device Model", DeviceInfo.getDeviceName());
        // Unlike AuthCodeTokenRequest, IsLogin here shows whether SessionStore already holds a
        // token, not whether this answer parsed. A refresh whose answer yields null can still log
        // IsLogin as true.
        params.put("IsLogin", String.valueOf(SessionStore.getInstance().getToken() != null));
        if (token != null) {
            // Token values are masked: each field shows only "<redacted>" when present or "null"
            // when absent.
            params.put("AccessToken", token.getAccessToken() != null ? "<redacted>" : "null");
            params.put("RefreshToken", token.getRefreshToken() != null ? "<redacted>" : "null");
            params.put("CreateTime", String.valueOf(new Date().getTime()));
            params.put("Expires_in", String.valueOf(token.getExpiresIn()));
        } else {
            params.put("AccessToken", "null");
            params.put("RefreshToken", "null");
            params.put("CreateTime", "null");
            params.put("Expires_in", "null");
        }
        // The timed event is started and ended at once, so each refresh leaves no event open.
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
        // Form body for the refresh grant. Unlike the authorization-code body, it sends no
        // redirect_uri.
        return "client_id="+ ServerConfig.clientId + "&" +
                "client_secret=" + ServerConfig.clientSecret +
                "&" +
                "refresh_token=" + refreshToken +
                "&" +
                "grant_type=refresh_token";
    }

    @Override
    public String getTag() {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }

}
