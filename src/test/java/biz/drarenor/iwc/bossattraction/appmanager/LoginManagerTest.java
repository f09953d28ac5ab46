/*
 * Checks the app's LoginManager against a StubServer that each test starts and points ApiEndpoints
 * at, then stops afterwards. Each sign-in runs asynchronously: signIn hands an Outcome to the
 * manager and blocks in await until one of its callbacks has fired. The test then compares three
 * things: what the manager reports, the encrypted token stored in the default preferences, and the
 * server's own answer to the token, fetched by statusFor outside the app's request path. setUp has
 * to run before any sign-in, because it marks the day's token refresh as done and clears
 * SessionStore's refreshing flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.cache.key.SearchCompanyKey;
import biz.drarenor.iwc.bossattraction.jni.DigiEncodeJni;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.AccessToken2;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.SessionStore;
import biz.drarenor.iwc.core.restful.account.LoginType;
import biz.drarenor.iwc.core.util.CryptoUtil;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.runner.ResponseUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import stubserver.StubServer;

/**
 * LoginManager as AppApplication registers it, signing in and out against the stand-in server the
 * way the welcome and login screens (login, socialLogin) and the More screen (logoutWithTag) call it.
 */
@RunWith(AppTestRunner.class)
public class LoginManagerTest {

    private StubServer server;
    private Application app;
    private LoginManager login;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so tokens issued, revoked or expired in one test do not
        // reach the next; its base URL is what the endpoints below resolve against.
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // This is the manager the app registered, not a fresh one, so it is the one SessionStore
        // and the other modules talk to; tests that need a restarted app build their own with new
        // LoginManager(app).
        login = AppManager.getLoginModule();
        // The day's token refresh has run (SessionStore's mark), so no request swaps the token,
        // and none that an earlier test left unanswered holds requests back.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putLong("REFRESH_TOKEN_TIME_PREFRENCE_KEY", System.currentTimeMillis()).commit();
        SessionStore.getInstance().setRefreshing(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What a LoginResultCallback / LoginCallback heard. */
    private static class Outcome implements LoginManager.LoginResultCallback, LoginManager.LoginCallback {
        /**
         * The fields are volatile because the callbacks may run on another thread than the test
         * thread, which polls ended() through await and must see their writes.
         */
        volatile boolean succeeded;
        volatile String message;
        volatile RestErrorType code;

        /**
         * True after the first answer of any kind, success or either failure form, so await stops
         * as soon as the manager reports anything.
         */
        boolean ended() {
            return succeeded || message != null || code != null;
        }

        @Override public void onSuccess() { succeeded = true; }
        /**
         * As the tests read them, login reports a refusal as text here, while socialLogin reports
         * it as a RestErrorType in code below.
         */
        @Override public void onFailure(String failure) { message = failure; }
        @Override public void onFailure(RestErrorType failure) { code = failure; }
    }

    /**
     * Uses a fixed device id and waits for the outcome, so the caller only inspects which field
     * got set.
     */
    private Outcome signIn(String email, String password) throws InterruptedException {
        Outcome outcome = new Outcome();
        login.login(email, password, "device-1", outcome);
        await(outcome::ended);
        return outcome;
    }


    /**
     * Reads the raw stored value; the empty default means no token was ever written, which is how
     * the refused sign-in test proves that nothing was stored.
     */
    private static String storedToken() {
        return AppManager.getSharedPreferenceModule().getDefaultPreferences().getString("login_token", "");
    }

    /** The HTTP status the server answers to this access token (200 while valid, 401 once revoked). */
    private int statusFor(AccessToken2 token) throws Exception {
        // Goes straight to the server with the app's own SSL socket factory, bypassing
        // LoginManager and SessionStore. The status therefore reflects only whether the server
        // still accepts the token, with no refresh or 401 handling in between.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(ApiEndpoints.permission).openConnection();
        connection.setSSLSocketFactory(ResponseUtils.createSslSocketFactory(app));
        connection.setRequestProperty("Authorization", "Bearer " + token.getAccessToken());
        try {
            return connection.getResponseCode();
        } finally {
            // Disconnects even when getResponseCode throws, so each probe leaves no open
            // connection behind.
            connection.disconnect();
        }
    }

    @Test
    public void signInStoresTheTokenEncryptedAndARestartedManagerRestoresIt() throws Exception {
        // A 30-day token: expires_in * 1000 is past the int range.
        long lifetime = 30L * 24 * 3600;
        // Thirty days is 2,592,000 seconds, which is 2,592,000,000 ms in milliseconds. That is
        // above Integer.MAX_VALUE (2,147,483,647), so an int multiplication would wrap negative
        // and the expiry checks below would fail.
        server.setTokenLifetime(lifetime);
        // The time is taken before and after the sign-in, so expiredAt can be checked against a
        // window instead of an exact instant.
        long before = System.currentTimeMillis();

        assertTrue(signIn("demo@example.com", "demo1234").succeeded);
        long after = System.currentTimeMillis();

        assertTrue(login.isLoggedIn());
        AccessToken2 token = login.getToken();
        assertFalse(token.getAccessToken().isEmpty());
        // getRefreshToken returns the signed-in email here, not the token's refresh_token; that
        // one is compared separately in the decrypted JSON below.
        assertEquals("demo@example.com", login.getRefreshToken());
        assertEquals(200, statusFor(token));

        // Stored encrypted with the DigiJNI key and IV: neither the token nor its JSON shows.
        String stored = storedToken();
        assertFalse(stored.contains(token.getAccessToken()));
        assertFalse(stored.contains("access_token"));
        JsonObject json = JsonParser.parseString(CryptoUtil.aesCrypt(stored, false,
                DigiEncodeJni.getEncodeKey(), DigiEncodeJni.getEncodeIv())).getAsJsonObject();
        assertEquals(token.getAccessToken(), json.get("access_token").getAsString());
        assertEquals(token.getRefreshToken(), json.get("refresh_token").getAsString());
        // Counted as expired five minutes before the server's lifetime ends.
        long expiredAt = json.get("expiredAt").getAsLong();
        // Example: with before = T, the lower bound is T + 2,592,000,000 − 300,000 ms. expiredAt
        // must fall between that and the same sum taken from after.
        assertTrue(expiredAt >= before + lifetime * 1000 - 300000);
        assertTrue(expiredAt <= after + lifetime * 1000 - 300000);

        // A new manager (the app started again) reads the same login back.
        LoginManager restarted = new LoginManager(app);
        assertTrue(restarted.isLoggedIn());
        assertEquals(token.getAccessToken(), restarted.getToken().getAccessToken());
        assertEquals("demo@example.com", restarted.getRefreshToken());
    }

    @Test
    public void aRefusedSignInReportsTheServersReasonAndStoresNothing() throws Exception {
        // The right email with a password one character longer, so only the password is wrong.
        Outcome wrongPassword = signIn("demo@example.com", "demo12345");

        assertFalse(wrongPassword.succeeded);
        // The server answers 424 with {"errorCode":"40100"}; the message is the one for that code.
        assertEquals(ErrorMessages.getServiceErrorMessage(app, new ServiceException("", 40100)), wrongPassword.message);
        assertFalse(login.isLoggedIn());
        // The empty default proves that no token was written for the refused attempt.
        assertEquals("", storedToken());
        assertEquals("", login.getRefreshToken());

        // An unknown email gets a different server code, so the message must be the one for that
        // code and not the wrong-password text.
        Outcome unknown = signIn("nobody@example.com", "demo1234");
        assertEquals(ErrorMessages.getServiceErrorMessage(app, new ServiceException("", 40105)), unknown.message);
        assertFalse(login.isLoggedIn());
    }

    @Test
    public void aTokenAnswerWithoutATokenIsAFailedSignIn() throws Exception {
        // The token steps answer 200 with an empty body (as the logout path answers).
        String tokenPath = ApiEndpoints.oauthToken;
        String socialPath = ApiEndpoints.socialLoginApp;
        ApiEndpoints.oauthToken = ApiEndpoints.logout;
        ApiEndpoints.socialLoginApp = ApiEndpoints.logout;
        try {
            Outcome outcome = signIn("demo@example.com", "demo1234");
            assertFalse(outcome.succeeded);
            // A 200 answer with no token maps to the generic unknown-error string, not to any
            // server-code message.
            assertEquals(app.getString(R.string.web_unknown_error), outcome.message);

            Outcome social = new Outcome();
            login.socialLogin("fb-token-1", LoginType.Facebook, social);
            await(social::ended);
            assertEquals(RestErrorType.UNKNOWN_ERROR, social.code);
            assertFalse(login.isLoggedIn());
        } finally {
            ApiEndpoints.oauthToken = tokenPath;
            ApiEndpoints.socialLoginApp = socialPath;
        }
    }

    @Test
    public void signOutForgetsTheLoginRevokesTheTokenAndAsksForALogin() throws Exception {
        assertTrue(signIn("demo@example.com", "demo1234").succeeded);
        AccessToken2 token = login.getToken();
        assertEquals(200, statusFor(token));
        // An entry is cached before signing out, so the check further down shows that logout also
        // empties the cache.
        AppManager.getCacheModule().save(new SearchCompanyKey("Atlas"), "[cached]");
        // A one-element array, so the anonymous receiver can increment a counter that the test
        // reads afterwards.
        final int[] loginRequests = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginRequests[0]++;
            }
        }, new IntentFilter("login_require"));

        login.logoutWithTag("More Logout Manually");
        // Local broadcasts and other work queued on the main looper only run when it is idled, so
        // the receiver count and state are checked after this.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(login.isLoggedIn());
        assertNull(login.getToken());
        assertEquals("", login.getRefreshToken());
        // A manager built from storage alone also finds no login, so the stored token was removed
        // as well, not just the in-memory one.
        assertFalse(new LoginManager(app).isLoggedIn());
        assertEquals(1, loginRequests[0]);
        assertNull(AppManager.getCacheModule().load(new SearchCompanyKey("Atlas")));
        // The logout request reaches the server, which then refuses the old token.
        await(() -> {
            try {
                return statusFor(token) == 401;
            } catch (Exception e) {
                // An I/O failure fails the test here instead of being read as a token that is not
                // yet revoked.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aSessionTheServerEndedSignsTheUserOut() throws Exception {
        assertTrue(signIn("demo@example.com", "demo1234").succeeded);
        server.expireTokens();

        // Any request with the token now gets 401, which SessionStore hands to LoginManager.
        AppManager.getUserProfileModule().requestUserInfo();

        // The sign-out follows the 401 asynchronously, so it is awaited instead of checked at
        // once.
        await(() -> !login.isLoggedIn());
        assertEquals("", login.getRefreshToken());
    }

    @Test
    public void socialSignInSucceedsOnlyForAJoinedAccount() throws Exception {
        // Before the social token is linked to an account, the attempt must fail with some error
        // code; which code is not pinned down.
        Outcome refused = new Outcome();
        login.socialLogin("fb-token-1", LoginType.Facebook, refused);
        await(refused::ended);
        assertNotNull(refused.code);
        assertFalse(login.isLoggedIn());

        // Links this Facebook token to the demo account on the server, after which the same call
        // must succeed with a working token.
        server.addSocialAccount("fb", "fb-token-1", "demo@example.com");
        Outcome joined = new Outcome();
        login.socialLogin("fb-token-1", LoginType.Facebook, joined);
        await(joined::ended);
        assertTrue(joined.succeeded);
        assertTrue(login.isLoggedIn());
        assertEquals(200, statusFor(login.getToken()));
    }
}
