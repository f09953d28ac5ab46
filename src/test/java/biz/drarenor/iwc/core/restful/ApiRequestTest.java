/*
 * Each test sets the recording server's answer for a path, sends a CreateGroupEndpoint with
 * outcome as its callback, idles the main looper until a callback has run, then checks what
 * reached the server and what the callback or the token holder got. setUp points ApiEndpoints at
 * the server, installs fixed credentials, a signed-out certification module and the Tokens holder,
 * and starts with a fresh token marked as refreshed now. tearDown restores the base address and
 * closes the server.
 */
package biz.drarenor.iwc.core.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.config.AppCredentialProvider;
import biz.drarenor.iwc.core.config.EnvironmentConfig;
import biz.drarenor.iwc.core.download.DownloadListener;
import biz.drarenor.iwc.core.restful.security.certification.certificationinfo.CertificationInfo;
import biz.drarenor.iwc.core.restful.security.group.CreateGroupEndpoint;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupBasicInfoEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUuidEntity;
import biz.drarenor.iwc.core.restful.session.SessionManager;
import biz.drarenor.iwc.core.restful.session.TokenHolder;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.restfulengine.RecordingServer;
import biz.drarenor.iwc.restfulengine.RestfulEngine;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An app request (CreateGroupEndpoint) through ApiRequest and RestfulEngine set up as
 * AppApplication does it (Volley runner), against a local server standing for the web service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Receives the tokens the request code stores and the failure reasons it reports.
     */
    private final Tokens tokens = new Tokens();
    private final Outcome outcome = new Outcome();
    private RecordingServer server;
    private String savedBase;

    /** The sign-in module's part: holds the token and hears of token failures. */
    private static class Tokens implements TokenHolder {
        AccessToken2 token;
        String failure;

        @Override public void setToken(AccessToken2 newToken) { token = newToken; }
        /**
         * The reason given to setRefreshToken is what getRefreshToken hands back.
         */
        @Override public String getRefreshToken() { return failure; }
        @Override public void setRefreshToken(String reason) { failure = reason; }
        @Override public AccessToken2 getToken() { return token; }
    }

    /** The certification module's part, for a user who is not signed in. */
    private static class SignedOut implements SessionManager {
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

    private static class Outcome implements ServiceRequest.ServiceCallback<GroupUuidEntity> {
        /**
         * volatile because the callbacks and the polling in idleMainUntil may run on different
         * threads.
         */
        volatile GroupUuidEntity result;
        volatile ServiceException error;

        boolean ended() {
            return result != null || error != null;
        }

        @Override public void onSuccess(GroupUuidEntity data) { result = data; }
        @Override public void onError(ServiceException e) { error = e; }
    }

    @Before
    public void setUp() throws Exception {
        server = RecordingServer.http();
        // The base address is static, so it is saved here and restored in tearDown for the tests
        // that follow.
        savedBase = ApiEndpoints.getBaseUrl();
        ApiEndpoints.setBaseUrl(server.url(""));
        EnvironmentConfig.setCredentials(new AppCredentialProvider() {
            @Override public String clientId() { return "client-1"; }
            @Override public String clientSecret() { return "secret-1"; }
            @Override public String signKey() { return "sign-1"; }
        });
        SessionStore.init(context, tokens);
        AuthManager.init(new SignedOut());
        RestfulEngine.init(context, RestfulEngine.RunnerType.Volley, null);
        tokens.token = token("tok-1", "ref-1");
        // Marked as refreshed now, so requests go out without a token refresh; the refresh test
        // moves this back.
        refreshedAt(System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        ApiEndpoints.setBaseUrl(savedBase);
        server.close();
    }

    private static AccessToken2 token(String access, String refresh) {
        // Built from JSON so the token's fields are filled the way a server answer fills them.
        return new Gson().fromJson("{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh
                + "\",\"expires_in\":3600}", AccessToken2.class);
    }

    /** When the token was last refreshed, where SessionStore keeps it. */
    private void refreshedAt(long time) {
        // Written straight into the default shared preferences under the key SessionStore reads,
        // spelled as it stands; commit makes it visible before the request runs.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putLong("REFRESH_TOKEN_TIME_PREFRENCE_KEY", time).commit();
    }

    private CreateGroupEndpoint createGroup() {
        GroupBasicInfoEntity info = new GroupBasicInfoEntity();
        // The quotes in the name test the JSON escaping of the sent body.
        info.setGroupName("Tea \"House\"");
        info.setCurrency("TWD");
        CreateGroupEndpoint request = new CreateGroupEndpoint(info);
        request.setCallback(outcome);
        return request;
    }

    @Test
    public void sendsTheCommonHeadersAndTokenAndParsesTheAnswer() throws Exception {
        server.reply("/group/alias", 200, "{\"groupUuid\":\"g-42\"}");

        createGroup().execute("create");
        // Volley delivers its answer through the main looper, so the test idles it until a
        // callback has run.
        RecordingServer.idleMainUntil(outcome::ended);

        RecordingServer.Recorded sent = server.requests.get(0);
        assertEquals("POST", sent.method);
        assertEquals("/group/alias", sent.path);
        assertEquals("client-1", sent.header("Client"));
        assertEquals("Bearer tok-1", sent.header("Authorization"));
        assertEquals("application/json", sent.header("Accept"));
        assertEquals("en-US", sent.header("Lang"));
        assertEquals("application/json; charset=utf-8", sent.header("Content-Type"));
        // The name's quotes arrive escaped, and the fields are sent in the order groupName,
        // currency.
        assertEquals("{\"groupName\":\"Tea \\\"House\\\"\",\"currency\":\"TWD\"}", sent.body);
        assertNull(outcome.error);
        assertEquals("g-42", outcome.result.getGroupUuid());
    }

    @Test
    public void withoutATokenNothingIsSentAndTheFailureIsReported() {
        tokens.token = null;

        // No wait follows: with no token the request is refused before any network step, and the
        // failure is recorded at once.
        createGroup().execute("create");

        assertTrue(server.requests.isEmpty());
        assertEquals("Base Endpoint Token Null", tokens.failure);
    }

    @Test
    public void anUnauthorizedAnswerReportsTokenFailure() throws Exception {
        server.reply("/group/alias", 401, "{\"message\":\"expired\"}");

        createGroup().execute("create");
        RecordingServer.idleMainUntil(outcome::ended);

        assertNotNull(outcome.error);
        assertEquals(401, outcome.error.getStatusCode());
        assertEquals(RestErrorType.TOKEN_FAIL, ErrorMapper.fromServiceException(outcome.error));
        // The failure text is the endpoint path followed by " Response 401".
        assertEquals(ApiEndpoints.groupAlias + " Response 401", tokens.failure);
    }

    @Test
    public void anAnswerThatIsNotTheExpectedJsonIsAnError() throws Exception {
        server.reply("/group/alias", 200, "<html>maintenance</html>");

        createGroup().execute("create");
        RecordingServer.idleMainUntil(outcome::ended);

        assertNull(outcome.result);
        // The HTTP status was 200, yet the unparseable body becomes an error with status code
        // 10000, which ErrorMapper maps to an unknown error.
        assertEquals(10000, outcome.error.getStatusCode());
        assertEquals(RestErrorType.UNKNOWN_ERROR, ErrorMapper.fromServiceException(outcome.error));
    }

    @Test
    public void aTokenRefreshedOnAnotherDayIsRefreshedBeforeTheRequestGoesOut() throws Exception {
        // Two days back puts the last refresh on an earlier day, which makes the request refresh
        // the token first.
        refreshedAt(System.currentTimeMillis() - 2 * DAY);
        server.reply("/oauth/token", 200, "{\"access_token\":\"tok-2\",\"refresh_token\":\"ref-2\",\"expires_in\":3600}");
        server.reply("/group/alias", 200, "{\"groupUuid\":\"g-42\"}");

        createGroup().execute("create");
        RecordingServer.idleMainUntil(outcome::ended);

        // The refresh goes out first and the group request is held until it ends, then sent with
        // the new token.
        assertEquals(2, server.requests.size());
        RecordingServer.Recorded refresh = server.requests.get(0);
        assertEquals("/oauth/token", refresh.path);
        assertEquals("application/x-www-form-urlencoded; charset=utf-8", refresh.header("Content-Type"));
        // The refresh sends the client id and secret with the old refresh token ref-1 as a form
        // body.
        assertEquals("client_id=client-1&client_secret=secret-1&refresh_token=ref-1&grant_type=refresh_token", refresh.body);
        RecordingServer.Recorded held = server.requests.get(1);
        assertEquals("/group/alias", held.path);
        assertEquals("Bearer tok-2", held.header("Authorization"));
        // The new token also reached the token holder.
        assertEquals("tok-2", tokens.token.getAccessToken());
        assertEquals("g-42", outcome.result.getGroupUuid());
    }

    @Test
    public void cancelSendsAtOnceOnTheSyncRunner() {
        server.reply("/group/alias", 200, "{\"groupUuid\":\"g-42\"}");

        // The sign-in steps call this on a worker thread and read the outcome right after it.
        createGroup().sendNow();

        // No looper idling is needed, because sendNow returns only after the callback has run.
        assertEquals(1, server.requests.size());
        assertEquals("g-42", outcome.result.getGroupUuid());
    }
}
