/*
 * Signs the user in and out and keeps the access token in default shared preferences, serialized
 * with Gson and AES-encrypted with a key and IV read through DigiEncodeJni. Password sign-in runs
 * as a chain: loginSync hashes the password, requestSessionId trades it for a session id,
 * requestAuthorizeCode trades that for an auth code, and requestToken trades the code for a token
 * that saveLogin stores. Social sign-in exchanges an OAuthLogin request for a token in one step.
 * Each step's failure is kept in lastError and triggers logoutWithTag, and signInResult turns the
 * final state into a null-or-exception result. The two AsyncTask classes run these blocking calls
 * off the main thread and hand the outcome to caller callbacks, while "LOGIN" and "LOGOUT" events
 * go to the module host.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import biz.drarenor.iwc.bossattraction.cache.CacheManager;
import biz.drarenor.iwc.bossattraction.controller.login.FacebookLoginManager;
import biz.drarenor.iwc.bossattraction.jni.DigiEncodeJni;
import biz.drarenor.iwc.core.device.DeviceInfo;
import biz.drarenor.iwc.core.restful.AccessToken2;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.session.TokenHolder;
import biz.drarenor.iwc.core.restful.auth.AuthCodeTokenRequest;
import biz.drarenor.iwc.core.restful.auth.AuthorizeRequest;
import biz.drarenor.iwc.core.restful.auth.PasswordLoginRequest;
import biz.drarenor.iwc.core.restful.auth.TokenExchangeRequest;
import biz.drarenor.iwc.core.restful.account.AuthCode;
import biz.drarenor.iwc.core.restful.account.ErrorResponse;
import biz.drarenor.iwc.core.restful.account.LoginType;
import biz.drarenor.iwc.core.restful.account.OAuthLogin;
import biz.drarenor.iwc.core.restful.security.logout.LogoutRequest;
import biz.drarenor.iwc.core.util.CryptoUtil;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.TaskRunner;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginManager implements AppModule, TokenHolder {

    /**
     * The key and IV encrypt the stored token; both setToken and getToken use them, so they must
     * stay the same between a write and any later read.
     */
    private String encodeKey;
    private String encodeIv;
    /**
     * The module host receives the LOGIN and LOGOUT events. setManager must run before any sign-in
     * or sign-out, since those methods broadcast on this field directly.
     */
    private ModuleHost listener;
    /**
     * This is the in-memory copy of the user ID. Empty means not loaded, and getRefreshToken then
     * reads "login_user_id" again.
     */
    private String userId = "";
    /**
     * The latest background sign-in tasks are kept so that a new request can cancel one that is
     * still running.
     */
    private SessionRequestTask sessionTask;
    private CredentialLoginTask loginTask;
    /**
     * Holds the failure recorded by the request callbacks of the current sync sign-in. loginSync
     * and socialLoginSync reset it at the start, and signInResult reads it at the end.
     */
    private ServiceException lastError;
    private Gson gson;
    private Context context;
    private FacebookLoginManager loginState;

    private static boolean initialized;

    public LoginManager(Context appContext) {
        this.context = appContext;
        encodeKey = DigiEncodeJni.getEncodeKey();
        encodeIv = DigiEncodeJni.getEncodeIv();
        gson = new Gson();
        loginState = new FacebookLoginManager();
    }

    @Override
    public void setManager(ModuleHost host) {
        listener = host;
    }

    @Override
    public void onEvent(String key) {
    }

    @Override
    public ModuleType getType() {
        return ModuleType.Login;
    }

    /**
     * Only checks that getToken returns a token; the stored expiry time is not compared with the
     * current time.
     */
    public boolean isLoggedIn() {
        return getToken() != null;
    }

    @Override
    public String getRefreshToken() {

        // Loads the user ID from preferences when the in-memory copy is null or empty. The value
        // returned is the user ID that saveLogin stored from the sign-in username.
        if (userId == null || userId.equals("")) {
            userId = AppManager.getSharedPreferenceModule().getDefaultPreferences().getString("login_user_id", "");
        }

        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnitNumber() {
        return AppManager.getSharedPreferenceModule().getDefaultPreferences().getString("login_user_unitnumber", "");
    }

    public FacebookLoginManager getLoginState() {
        return loginState;
    }

    /**
     * Written with commit(), so the flag is on disk before this returns; isLoadDataSuccess
     * defaults to false when it was never written.
     */
    public void setLoadDataSuccess(boolean loadData) {
        AppManager.getSharedPreferenceModule().getDefaultPreferences().edit()
                .putBoolean("PREFERENCE_LOGIN_LOADDATA_SUCCESS", loadData).commit();
    }

    public boolean isLoadDataSuccess() {
        return AppManager.getSharedPreferenceModule().getDefaultPreferences()
                .getBoolean("PREFERENCE_LOGIN_LOADDATA_SUCCESS", false);
    }

    @Override
    public synchronized AccessToken2 getToken() {
        // An empty string, the default when nothing is stored, means no token and yields null.
        String content = AppManager.getSharedPreferenceModule().getDefaultPreferences().getString("login_token", "");

        if (!content.equals("")) {
            // Reverses setToken: it decrypts with the same key and IV, then parses the JSON back
            // into an AccessToken2.
            String decrypted = CryptoUtil.aesCrypt(content, false, encodeKey, encodeIv);
            return gson.fromJson(decrypted, AccessToken2.class);
        }
        return null;
    }

    /**
     * An earlier attempt that is still running is cancelled. A cancelled AsyncTask runs
     * onCancelled instead of onPostExecute, so only the newest callback hears a result.
     */
    public void login(String email, String password, String uuid, final LoginResultCallback callback) {
        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
        loginTask = new CredentialLoginTask(email, password, uuid, callback);
        TaskRunner.executeTask(loginTask);
    }

    /**
     * The unitNumber goes into the request's token field, and the login type's toString goes into
     * its platform field.
     */
    public void socialLogin(String unitNumber, LoginType type, LoginCallback callback) {
        OAuthLogin request = buildSocialRequest(unitNumber, type);
        socialLogin(request, callback);
    }

    public void socialLogin(OAuthLogin request, LoginCallback callback) {
        if (sessionTask != null && !sessionTask.isCancelled()) {
            sessionTask.cancel(true);
        }
        sessionTask = new SessionRequestTask(request, callback);
        TaskRunner.executeTask(sessionTask);
    }

    /**
     * This call blocks, so it belongs on a background thread. The success callback stores the
     * token as given and broadcasts LOGIN. An exception from sendNow signs the user out and is
     * reported to Flurry, and the answer then comes from signInResult.
     */
    public ServiceException socialLoginSync(OAuthLogin request) {
        lastError = null;
        TokenExchangeRequest tokenRequest = new TokenExchangeRequest(new ServiceRequest.ServiceCallback<AccessToken2>() {
            @Override
            public void onSuccess(AccessToken2 token) {
                setToken(token);
                listener.broadcastEvent(ModuleType.Login, "LOGIN");
            }

            @Override
            public void onError(ServiceException e) {
                lastError = e;
            }
        }, request);

        try {
            tokenRequest.sendNow();
        } catch (Exception ex) {
            logoutWithTag("Login Social Login Fail");
            FlurryAgent.onError(ex.getClass().getSimpleName(), ex.getMessage(), ex);
            ex.printStackTrace();
        }
        return signInResult();
    }

    /**
     * Success is judged by a stored token, not by which callback ran. A chain that ends without a
     * token and without an error is a failed sign-in too.
     */
    private ServiceException signInResult() {
        return isLoggedIn() ? null : lastError != null ? lastError : new ServiceException("Login Token Empty");
    }

    private OAuthLogin buildSocialRequest(String unitNumber, LoginType type) {
        OAuthLogin request = new OAuthLogin();
        request.setToken(unitNumber);
        request.setPlatform(type.toString());
        return request;
    }

    /**
     * This call blocks and returns null on success or the exception describing the failure. The
     * whole chain runs inside requestSessionId, so the result is read only after it returns.
     */
    public ServiceException loginSync(String email, String password, String deviceID) {
        lastError = null;
        requestSessionId(email, password, deviceID);
        return signInResult();
    }

    private void requestSessionId(String email, String password, final String deviceID) {
        final String username = email;
        final String maskPassword = password;
        // Only the SHA-256 hex digest of the password is passed to the request, not the plain
        // text.
        String hash = CryptoUtil.hashHex(maskPassword, "SHA-256");

        PasswordLoginRequest request = new PasswordLoginRequest(new ServiceRequest.ServiceCallback<String>() {
            @Override
            public void onSuccess(String sessionId) {
                // On success the chain moves to its next link; the session id serves only to
                // request the auth code.
                requestAuthorizeCode(sessionId, username, deviceID);
            }

            @Override
            public void onError(ServiceException e) {
                // Use the server's error code when the response body carries one
                if ((null == e.getErrorContent() || e.getErrorContent().equals(""))) {
                    lastError = e;
                } else {
                    // A parseable errorCode in the body replaces the exception with one carrying
                    // that code; for example, an errorCode of "1003" gives code 1003. If
                    // Integer.valueOf throws NumberFormatException, the original exception is
                    // kept.
                    ErrorResponse errorResponse = new Gson().fromJson(e.getErrorContent(), ErrorResponse.class);
                    try {
                        lastError = new ServiceException("", Integer.valueOf(errorResponse.getErrorCode()));
                    } catch (NumberFormatException e1) {
                        lastError = e;
                    }
                }
                // Each failed step signs out with a tag naming the step, and the tag is logged to
                // analytics.
                logoutWithTag("Login GetSessionId Fail");
                e.printStackTrace();
            }
        }, email, hash, deviceID);

        // An exception thrown by sendNow itself, rather than reported through onError, leaves
        // lastError unchanged. Unless a callback set it, signInResult then falls back to "Login
        // Token Empty".
        try {
            request.sendNow();
        } catch (Exception ex) {
            logoutWithTag("Login Sync Fail: "+ ex.getMessage());
            FlurryAgent.onError(ex.getClass().getSimpleName(), ex.getMessage(), ex);
            ex.printStackTrace();
        }
    }

    private void requestAuthorizeCode(String sessionId, final String username, final String uuid) {
        AuthorizeRequest authRequest = new AuthorizeRequest(new ServiceRequest.ServiceCallback<AuthCode>() {
            @Override
            public void onSuccess(AuthCode authCode) {
                requestToken(authCode.getCode(), username, uuid);
            }

            @Override
            public void onError(ServiceException e) {
                logoutWithTag("Login Get AuthorizeCode Fail");
                e.printStackTrace();
                lastError = e;
            }
        }, sessionId);

        try {
            authRequest.sendNow();
        } catch (Exception ex) {
            logoutWithTag("Login Get AuthorizeCode Sync Fail: " + ex.getMessage());
            FlurryAgent.onError(ex.getClass().getSimpleName(), ex.getMessage(), ex);
            ex.printStackTrace();
        }
    }

    private void requestToken(String authCode, final String username, final String uuid) {
        AuthCodeTokenRequest tokenRequest = new AuthCodeTokenRequest(new ServiceRequest.ServiceCallback<AccessToken2>() {
            @Override
            public void onSuccess(AccessToken2 token) {
                // A token counts only when its access token is non-empty. Otherwise nothing is
                // stored and no error is set, so signInResult reports "Login Token Empty".
                if (token != null && token.getAccessToken() != null && !token.getAccessToken().equals("")) {
                    saveLogin(uuid, username, token);
                    listener.broadcastEvent(ModuleType.Login, "LOGIN");
                }
            }

            @Override
            public void onError(ServiceException e) {
                logoutWithTag("Login Get Token Fail");
                e.printStackTrace();
                lastError = e;
            }
        }, authCode);

        try {
            tokenRequest.sendNow();
        } catch (Exception ex) {
            logoutWithTag("Login Get Token Sync Fail: " + ex.getMessage());
            FlurryAgent.onError(ex.getClass().getSimpleName(), ex.getMessage(), ex);
            ex.printStackTrace();
        }
    }

    /**
     * The order matters: the user ID is set before setToken, and FlurryAgent gets it through
     * getRefreshToken, which now returns the username just stored.
     */
    private synchronized void saveLogin(String deviceID, String username, AccessToken2 token) {
        setUserId(username);
        AppManager.getSharedPreferenceModule().getDefaultPreferences().edit()
                .putString("login_user_id", username).commit();

        setToken(token);
        FlurryAgent.setUserId(getRefreshToken());
    }

    @Override
    public synchronized void setToken(AccessToken2 token) {
        // Mark the token as expired five minutes early
        final long threshold = 5 * 60 * 1000;

        // For example, an expiresIn of 3600 seconds gives expiredAt = now + 3,600,000 − 300,000
        // ms, which is now plus 55 minutes. The token object passed in is modified.
        token.setExpiredAt(new Date().getTime() + token.getExpiresIn() * 1000L - threshold);

        // The token is stored as encrypted JSON under "login_token", which getToken reads back;
        // commit() writes it before returning.
        String content = CryptoUtil.aesCrypt(gson.toJson(token, AccessToken2.class), true, encodeKey, encodeIv);
        AppManager.getSharedPreferenceModule().getDefaultPreferences().edit()
                .putString("login_token", content).commit();
    }

    /**
     * Any value passed here signs the user out, and the value serves as the logout tag.
     */
    @Override
    public void setRefreshToken(String s) {
        logoutWithTag(s);
    }



    /**
     * The steps run in this order. The analytics event comes first, while getRefreshToken still
     * returns the user ID, and the token is read early so that revokeToken can send it. Then come
     * the login_require broadcast and the LOGOUT event, followed by the server revoke, the cache
     * clear, the user ID reset and the social sign-out.
     */
    public void logoutWithTag(String tag) {
        logLogoutEvent(tag);

        AccessToken2 currentToken = getToken();

        broadcastLoginRequired();

        // NotificationHelper.onEvent acts on LOGOUT only while isLoggedIn() is true. Nothing above
        // this line removes the stored token, so it still unregisters push at this point.
        listener.broadcastEvent(ModuleType.Login, "LOGOUT");
        revokeToken(currentToken);
        CacheManager.getInstance(context).clear();
        userId = "";
        FlurryAgent.setUserId(null);

        loginState.logOut();
    }

    /**
     * The event is logged as a timed event and ended at once.
     */
    private void logLogoutEvent(String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("User ID", getRefreshToken());
        map.put("Device Model", DeviceInfo.getDeviceName());
        map.put("Android Version", DeviceInfo.getOsVersion());
        map.put("Logout Tag", tag);
        FlurryAgent.logEvent("Logout Event", map ,true);
        FlurryAgent.endTimedEvent("Logout Event");
    }

    /**
     * Records the tag with the analytics service, as logLogoutEvent does; the user stays signed in.
     */
    public void logError(String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("Error Tag", tag);
        FlurryAgent.logEvent("Error Event", map, false);
    }

    /**
     * With no token there is nothing to revoke. Both callbacks are empty, so the server's answer
     * does not change what logoutWithTag does next.
     */
    private void revokeToken(AccessToken2 token) {
        if (token == null) {
            return;
        }
        LogoutRequest request = new LogoutRequest(token, new ServiceRequest.ServiceCallback<String>() {

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(ServiceException e) {

            }
        });
        request.executeWithoutToken("Logout");
    }

    /**
     * LocalBroadcastManager delivers the "login_require" intent only to receivers registered
     * within this app's process.
     */
    public void broadcastLoginRequired() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(new Intent("login_require"));
    }

    /**
     * Reports a password sign-in; a failure carries a user-facing message built by ErrorMessages.
     */
    public interface LoginResultCallback {
        void onSuccess();
        void onFailure(String message);
    }

    /**
     * Reports a social sign-in; a failure carries a RestErrorType mapped by ErrorMapper.
     */
    public interface LoginCallback {
        void onSuccess();
        void onFailure(RestErrorType code);
    }

    /**
     * Runs loginSync on a background thread and hands its result to the callback on the main
     * thread; a null exception means success.
     */
    public class CredentialLoginTask extends AsyncTask<Void, Void, ServiceException> {
        private final String email;
        private final String password;
        /**
         * Holds the uuid, which loginSync receives as its device ID.
         */
        private final String token;
        private LoginResultCallback callback;

        CredentialLoginTask(String email, String password, String uuid, LoginResultCallback callback) {
            this.email = email;
            this.password = password;
            this.token = uuid;
            this.callback = callback;
        }

        @Override
        protected ServiceException doInBackground(Void... arg0) {
            return AppManager.getLoginModule().loginSync(email, password, token);
        }

        @Override
        protected void onPostExecute(final ServiceException success) {
            onResult(success);
        }

        protected void onResult(ServiceException success) {
            if (success == null) {
                callback.onSuccess();
            } else {
                callback.onFailure(ErrorMessages.getServiceErrorMessage(context, success));
            }
        }
    }

    /**
     * Works like CredentialLoginTask but wraps socialLoginSync and maps failures to a
     * RestErrorType.
     */
    public class SessionRequestTask extends AsyncTask<Void, Void, ServiceException> {
        private LoginCallback callback;
        private OAuthLogin request;

        public SessionRequestTask(OAuthLogin request, LoginCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        protected ServiceException doInBackground(Void... arg0) {
            return AppManager.getLoginModule().socialLoginSync(request);
        }

        @Override
        protected void onPostExecute(final ServiceException success) {
            onResult(success);
        }

        protected void onResult(ServiceException success) {
            if (success == null) {
                callback.onSuccess();
            } else {
                callback.onFailure(ErrorMapper.fromServiceException(success));
            }
        }
    }
}
