/*
 * Logs in with a username and password through a form POST to ApiEndpoints.login. The answer text,
 * trimmed, is handed back as a session id. The body combines the user's credentials with the
 * client id, response_type=code and redirect_uri from ServerConfig, plus the value of getUserAgent
 * under uuid.
 */
package biz.drarenor.iwc.core.restful.auth;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.config.ServerConfig;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PasswordLoginRequest extends ApiRequest {

    /**
     * Set once by the constructor, which stores its token argument as the password.
     */
    private String uuid; private String password; private String username;
    private ServiceRequest.ServiceCallback<String> callback;

    public PasswordLoginRequest(ServiceRequest.ServiceCallback<String> callback, String userName, String token, String uuid){
        this.callback = callback;
        this.username = userName;
        this.password = token;
        this.uuid = uuid;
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
        return ApiEndpoints.login;
    }

    @Override
    public void notifySuccess(String result) {
        // The runners end each line of a plain answer with "\n"; the session id goes into a Cookie
        // header, where a line break is refused, so it is handed on trimmed.
        callback.onSuccess(result.trim());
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
        // Only username and password go through encode; the remaining values are concatenated as
        // they are. Example: the password "a&b+c" is sent as "a%26b%2Bc", so the server still
        // reads it as one field.
        return "username=" + encode(username) +
                "&" +
                "password=" + encode(password) +
                "&" +
                "client_id=" + ServerConfig.clientId +
                "&" +
                "response_type=code" +
                "&" +
                "redirect_uri=" + ServerConfig.signKey +
                "&" +
                "uuid=" + this.getUserAgent();
    }

    // form-encodes a value so that characters like '&' or '+' cannot alter the body
    private static String encode(String value) {
        // A null value returns null, and string concatenation in getBody turns it into the text
        // "null".
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public String getTag() {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }

}
