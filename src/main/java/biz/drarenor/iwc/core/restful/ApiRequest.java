/*
 * Base for the app's REST calls. If the user is logged in and no refresh is running, execute first
 * lets the auth manager start a certificate refresh or session check. It then sends the request,
 * or queues it in a registry shared by all requests while a token refresh runs or when the last
 * token refresh fell on another calendar day, or drops it when no token is stored. Response text
 * given to setUrl runs through notifySuccess and onResponse to onRequestResult, which parses it
 * with Gson into getResultType for the callback; errors are logged to Flurry and passed to the
 * callback's onError.
 */
package biz.drarenor.iwc.core.restful;

import biz.drarenor.iwc.core.config.ServerConfig;
import biz.drarenor.iwc.core.device.DeviceInfo;
import biz.drarenor.iwc.core.restful.callback.RequestCallbackRegistry;
import biz.drarenor.iwc.core.restful.auth.RefreshTokenRequest;
import biz.drarenor.iwc.core.restful.security.logout.LogoutRequest;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.restfulengine.RestfulEngine;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest<resultData> implements ServiceRequest {

    /**
     * Static so that requests queued by any instance during a token refresh are handled together
     * by one flushAll call.
     */
    private static RequestCallbackRegistry dispatcher = new RequestCallbackRegistry();

    protected ServiceCallback<resultData> callback;
    private Object payload;
    private SessionStore sessionStore;
    private AuthManager authManager;
    private String body;
    private int statusCode;

    protected Gson gson;

    public ApiRequest() {
        sessionStore = SessionStore.getInstance();
        authManager = AuthManager.getInstance();

        gson = new Gson();
        body = "";
        statusCode = 0;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map per call, so subclasses can add headers to the one they get from super.
        Map<String, String> headers = new HashMap<>();
        headers.put("Client", ServerConfig.clientId);
        headers.put("Lang", ViewUtils.getLanguage(sessionStore.getContext()));
        headers.put("Accept", "application/json");
        headers.put("Accept-Encoding", "gzip");

        // Authorization is sent only when a token is stored.
        if (sessionStore.getToken() != null) {
            headers.put("Authorization", "Bearer " + sessionStore.getToken().getAccessToken());
        }

        return headers;
    }

    protected String getUserAgent() {
        return ViewUtils.getUserAgent(sessionStore.getContext());
    }

    public void execute(Object payload) {
        // Requests that need no token take the NoToken path, which stores the payload too.
        if (!requiresToken()) {
            executeWithoutToken(payload);
            return;
        }

        // Kept as the cancel key used by sendRequest and cancelByPayload.
        this.payload = payload;

        dispatch(RequestCallbackRegistry.DispatchMode.Normal);
    }

    private void dispatch(RequestCallbackRegistry.DispatchMode mode) {
        // These checks only start the auth manager's work, with no callback; the request below
        // goes ahead without waiting for it, and a refresh already in progress is not restarted.
        if (authManager.isLoggedIn()) {
            if (!authManager.isRefreshing()) {
                if (authManager.needsRefresh()) {
                    authManager.refreshCertification(null);
                } else if (authManager.isValidSession()) {
                    authManager.verifySession(null);
                }
            }
        }

        // Normal goes through the token checks; NoToken sends straight away.
        switch (mode) {
            case Normal:
                sendWithToken(RequestCallbackRegistry.DispatchMode.Normal);
                break;
            case NoToken:
                sendRequest(payload);
                break;
        }
    }


    private void sendWithToken(RequestCallbackRegistry.DispatchMode mode) {
        AccessToken2 token = sessionStore.getToken();

        // A refresh already running queues the request instead of sending it with the current
        // token.
        if (sessionStore.isRefreshing()) {
            dispatcher.register(mode, payload, this);
        } else if (token == null) {
            // without a token the request is not sent
            sessionStore.onTokenFailure("Base Endpoint Token Null");

        } else if (sessionStore.isDayChanged(token) && !sessionStore.isServiceProcessRunning()) {
            // Reached when the last refresh fell on another day and this is not the push-service
            // process: the request is queued first, then the refresh starts, and refreshCallback
            // flushes the queue on either outcome.
            dispatcher.register(mode, payload, this);
            sessionStore.refreshToken(refreshCallback);
        } else {
            sendRequest(payload);
        }
    }

    public void executeWithoutToken(Object payload) {
        this.payload = payload;
        dispatch(RequestCallbackRegistry.DispatchMode.NoToken);
    }

    private void sendRequest(Object payload) {
        // Asks the engine to cancel anything under this payload before sending again under the
        // same one.
        RestfulEngine.cancel(payload);
        RestfulEngine.execute(this, payload);
    }

    public void cancelByPayload() {
        // Nothing to cancel until execute or executeWithoutToken has stored a payload.
        if (payload == null) {
            return;
        }
        RestfulEngine.cancel(payload);
    }

    public void sendNow() {
        sendSynchronously();
    }

    private void sendSynchronously() {
        // The same auth checks as dispatch, but with no token gating or queuing.
        if (authManager.isLoggedIn()) {
            if (!authManager.isRefreshing()) {
                if (authManager.needsRefresh()) {
                    authManager.refreshCertification(null);
                } else if (authManager.isValidSession()) {
                    authManager.verifySession(null);
                }
            }
        }

        // Sent at once on the engine's synchronous runner: the sign-in steps call sendNow() on a
        // background thread and read the outcome right after it returns.
        RestfulEngine.addRequest(this);

    }

    /**
     * No payload is stored, so cancelByPayload does not reach this call.
     */
    public void executeWithVolley(Object o) {
        // The object passed is the tag.
        RestfulEngine.executeVolley(this, o);
    }

    @Override
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    @Override
    public void onError(ServiceException exception) {
        // A 204 still reaches onFailure but is not logged.
        if (exception.getStatusCode() != 204) {
            logError(exception);
        }

        // A 401 marks the stored token as failed, except for the refresh and logout requests
        // themselves.
        if (!(this instanceof RefreshTokenRequest) && !(this instanceof LogoutRequest) && isUnauthorized(exception)) {
            sessionStore.onTokenFailure(getUrl() + " Response 401");
        }
        onFailure(exception);
    }

    /**
     * Hands a failure on; by default to notifyError.
     */
    public void onFailure(ServiceException exception) {
        notifyError(exception);
    }

    private void logError(ServiceException exception) {
        Map<String, String> errorParams = new HashMap<>();
        errorParams.put("Status Code", String.valueOf(exception.getStatusCode()));
        errorParams.put("API", getUrl() + ";" + String.valueOf(exception.getStatusCode()));
        String accessToken = null;
        if (sessionStore.getToken() != null) {
            accessToken = sessionStore.getToken().getAccessToken();
        }
        String requestBody = exception.getRequestBody();
        // The access token is replaced by asterisks wherever it appears in the request or response
        // body before logging.
        if (requestBody != null && !requestBody.equals("")) {
            if (!StringUtils.isNullOrEmpty(accessToken)) {
                requestBody = requestBody.replace(accessToken, "******");
            }
            errorParams.put("RequestBody", requestBody);
        }

        String responseBody = exception.getResponseBody();
        if (responseBody != null && !responseBody.equals("")) {
            if (!StringUtils.isNullOrEmpty(accessToken)) {
                responseBody = responseBody.replace(accessToken, "******");
            }
            errorParams.put("ResponseBody", responseBody);
        }

        errorParams.put("User ID", sessionStore.getUserId());
        errorParams.put("Device Model", DeviceInfo.getDeviceName());
        errorParams.put("Android Version", DeviceInfo.getOsVersion());
        // Shows the mask when a token exists, else the null or empty value itself.
        errorParams.put("AccessToken: ", StringUtils.isNullOrEmpty(accessToken) ? accessToken : "******");
        // The event is logged as timed and ended at once, followed by an error report carrying the
        // exception.
        FlurryAgent.logEvent("RESTFul API", errorParams, true);
        FlurryAgent.endTimedEvent("RESTFul API");
        FlurryAgent.onError(exception.getClass().getSimpleName(), exception.getMessage(), exception);
    }

    private boolean isUnauthorized(ServiceException exception) {
        return exception.getStatusCode() == 401;
    }


    public ServiceCallback<resultData> getCallback() {
        return callback;
    }

    public void setCallback(ServiceCallback<resultData> callback) {
        this.callback = callback;
    }

    public void notifyError(ServiceException e) {
        if (this.callback != null) {
            this.callback.onError(e);
        }
    }

    @Override
    public void onRequestResult(String result) {
        try {
            // The base getResultType throws, and that is caught below, so a subclass that
            // overrides neither method gets onError with status 10000 and message "parse error :
            // null", since the thrown exception has no cause.
            resultData obj = gson.fromJson(result, getResultType());
            notifySuccess(obj);
        } catch (Exception e) {
            onError(new ServiceException("parse error : " + e.getCause(), 10000));
        }
    }

    /**
     * The runners hand the response body in here.
     */
    @Override
    public void setUrl(String result) {
        // The text then goes through notifySuccess(String), onResponse and onRequestResult;
        // overriding any one of them stops the chain there.
        notifySuccess(result);
    }

    /**
     * The raw text of a successful response. By default it is parsed by onRequestResult; requests
     * that want the text itself override this.
     */
    public void notifySuccess(String result) {
        onResponse(result);
    }

    /**
     * Same as notifySuccess(String), under the name some requests use.
     */
    public void onResponse(String rawData) {
        onRequestResult(rawData);
    }

    /**
     * The runners read the request's content type here.
     */
    @Override
    public String getTag() {
        // Returns the content type, not getRequestTag.
        return getContentType();
    }

    /**
     * Address of the response (after a redirect, the address it pointed to), which the runners
     * store through setBody.
     */
    public String getResponseUrl() {
        // Reads the same field that getBody returns.
        return body;
    }

    /**
     * Dropped silently when no callback is set.
     */
    public void notifySuccess(resultData obj) {
        if (this.callback != null) {
            this.callback.onSuccess(obj);
        }
    }

    public Type getResultType() {
        // Subclasses relying on Gson parsing must override this with the target type.
        throw new RuntimeException("if wan't auto parse need override getResultType or to override onRequestResult(String s)");
    }

    public String getRequestTag() {
        throw new RuntimeException("need override getRequestTag");
    }

    @Override
    public int getTimeoutMs() {
        // Fixed at 15000 ms.
        return 15000;
    }

    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }

    /**
     * Override with false to skip the token checks in execute.
     */
    public boolean requiresToken() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    /**
     * Both outcomes flush the shared registry the same way, so queued requests do not depend on
     * the refresh succeeding.
     */
    private ServiceCallback<AccessToken2> refreshCallback = new ServiceCallback<AccessToken2>() {

        @Override
        public void onSuccess(AccessToken2 obj) {
            dispatcher.flushAll();
        }

        @Override
        public void onError(ServiceException e) {
            dispatcher.flushAll();
        }
    };

    private AuthManager.SessionCallback authCallback = new AuthManager.SessionCallback() {

        @Override
        public void onSuccess() {
            dispatcher.flushAll();
        }

        @Override
        public void onFailure() {
            dispatcher.failAll(new ServiceException("download certification file fail", 500));
        }

    };

}
