/*
 * open sets the static endpoint, credentials, session and engine state and returns the session
 * that the engine's token lookups go to. signIn chains three requests, each sent with sendNow from
 * the previous one's onSuccess, so the whole chain has finished when it returns and the outcome is
 * read from the stored token. await gives asynchronous Volley answers a bounded time to arrive.
 */
package biz.drarenor.iwc.core.restful;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.config.AppCredentialProvider;
import biz.drarenor.iwc.core.config.EnvironmentConfig;
import biz.drarenor.iwc.core.download.DownloadListener;
import biz.drarenor.iwc.core.restful.account.AuthCode;
import biz.drarenor.iwc.core.restful.auth.AuthCodeTokenRequest;
import biz.drarenor.iwc.core.restful.auth.AuthorizeRequest;
import biz.drarenor.iwc.core.restful.auth.PasswordLoginRequest;
import biz.drarenor.iwc.core.restful.security.certification.certificationinfo.CertificationInfo;
import biz.drarenor.iwc.core.restful.session.SessionManager;
import biz.drarenor.iwc.core.restful.session.TokenHolder;
import biz.drarenor.iwc.core.util.CryptoUtil;
import biz.drarenor.iwc.restfulengine.RestfulEngine;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import biz.drarenor.iwc.restfulengine.runner.ResponseUtils;

import java.util.function.BooleanSupplier;

/**
 * The web-service set-up that AppApplication makes (SessionStore, AuthManager, the Volley engine over
 * the asset certificate "drarenor.com.cer" of service_type PRD), pointed at the stand-in server, and
 * the sign-in that LoginManager.loginSync runs: session id, authorize code, token, for the library
 * tests that run without booting the app: it holds the token (TokenHolder) as LoginManager does, and
 * the certification module is one of a user without a downloaded certificate.
 */
public class ServiceSession implements TokenHolder {

    /**
     * volatile because the sign-in callbacks and the engine may set these on threads other than
     * the one the test reads them from.
     */
    private volatile AccessToken2 token;
    /**
     * Empty means signed out; it is set only together with a new token and cleared together with
     * it.
     */
    private volatile String userId = "";

    public static ServiceSession open(Context context, String baseUrl) throws Exception {
        ServiceSession session = new ServiceSession();
        // All of these are static settings, so a later open replaces them for every caller.
        ApiEndpoints.setBaseUrl(baseUrl);
        EnvironmentConfig.setCredentials(new AppCredentialProvider() {
            @Override public String clientId() { return "local-client"; }
            @Override public String clientSecret() { return "local-client-secret"; }
            @Override public String signKey() { return "local-sign-key"; }
        });
        SessionStore.init(context, session);
        AuthManager.init(new NoCertificate());
        // Set before the factory is created on the next line, so the asset name is in place when
        // the certificate is loaded.
        ResponseUtils.setCaAssetName("drarenor.com.cer");
        RestfulEngine.init(context, RestfulEngine.RunnerType.Volley, ResponseUtils.createSslSocketFactory(context));
        return session;
    }

    /** LoginManager.loginSync's steps; null when signed in, else the step's error. */
    public ServiceException signIn(String email, String password) {
        // A one-element array lets the anonymous callbacks store the failing step's error; only
        // one step can fail, since a failure stops the chain.
        final ServiceException[] error = new ServiceException[1];
        // The password goes out as a SHA-256 hex digest; each onSuccess sends the next step, and
        // any step's onError ends the chain.
        new PasswordLoginRequest(new ServiceRequest.ServiceCallback<String>() {
            @Override
            public void onSuccess(String sessionId) {
                new AuthorizeRequest(new ServiceRequest.ServiceCallback<AuthCode>() {
                    @Override
                    public void onSuccess(AuthCode code) {
                        new AuthCodeTokenRequest(new ServiceRequest.ServiceCallback<AccessToken2>() {
                            @Override
                            public void onSuccess(AccessToken2 newToken) {
                                // A token without a non-empty access token is ignored, and the
                                // user stays signed out.
                                if (newToken != null && newToken.getAccessToken() != null && !newToken.getAccessToken().isEmpty()) {
                                    userId = email;
                                    setToken(newToken);
                                }
                            }

                            @Override
                            public void onError(ServiceException e) {
                                error[0] = e;
                            }
                        }, code.getCode()).sendNow();
                    }

                    @Override
                    public void onError(ServiceException e) {
                        error[0] = e;
                    }
                }, sessionId).sendNow();
            }

            @Override
            public void onError(ServiceException e) {
                error[0] = e;
            }
        }, email, CryptoUtil.hashHex(password, "SHA-256"), "device-1").sendNow();
        // The stored token, not the error, decides the result: a set token means the chain
        // succeeded.
        return token != null ? null : error[0];
    }

    /** Runs the main looper until the condition holds (Volley answers arrive through it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idling plus a 50 ms sleep, about ten seconds, before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Override public AccessToken2 getToken() { return token; }
    @Override public void setToken(AccessToken2 newToken) { token = newToken; }
    /** The signed-in user's id, as LoginManager answers it. */
    @Override public String getRefreshToken() { return userId; }
    /** A token failure signs out, as LoginManager.logoutWithTag does. */
    @Override public void setRefreshToken(String reason) { token = null; userId = ""; }

    /** The certification module of a user who has no downloaded certificate yet. */
    private static class NoCertificate implements SessionManager {
        @Override public void setListener(DownloadListener listener) { }
        @Override public void fetchCertificateInfo(ServiceRequest.ServiceCallback<CertificationInfo> callback) { }
        @Override public boolean checkPassword(CertificationInfo cert, String password) { return false; }
        @Override public boolean checkToken(CertificationInfo cert) { return false; }
        @Override public boolean isSignedIn() { return false; }
        @Override public String getAccessToken() { return null; }
        @Override public String getRefreshToken() { return null; }
        @Override public CertificationInfo getCredentials() { return null; }
        @Override public boolean isAuthenticated() { return false; }
    }
}
