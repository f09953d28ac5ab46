/*
 * Drives RestfulEngine's runners, the synchronous Java runner and Volley, against a local
 * RecordingServer. The tests check the request that goes out and the callbacks that come back on a
 * RecordingRequest. RestfulEngine is configured through static init calls, so each test calls init
 * itself before sending anything. Volley answers arrive later on the main looper, so those tests
 * idle the looper until the request has ended before they assert. ErrorMapper is applied to the
 * captured ServiceException to check how statuses and connection failures are classified. The
 * HTTPS test builds a self-signed certificate with keytool and swaps in an HTTPS server and socket
 * factories to check trust.
 */
package biz.drarenor.iwc.restfulengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.restfulengine.runner.ResponseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * RestfulEngine's runners against a local server: what they send, what they hand back to the
 * request (setBody: the answering address, setStatusCode: the status, setUrl: the decoded answer,
 * onError: a ServiceException), and how the app's ErrorMapper reads their errors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RunnerTest {

    /**
     * Holds the generated key store and PEM certificate, which are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The Robolectric application, passed to RestfulEngine.init and to the socket-factory builder.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private RecordingServer server;

    /** A request that keeps what the runner hands it. */
    private static class RecordingRequest implements ServiceRequest {
        /**
         * Values fixed at construction and returned unchanged by the getters the runner calls.
         */
        final HttpMethod method;
        final String url;
        final String body;
        final Map<String, String> headers = new HashMap<>();
        /**
         * These fields are written by the runner, possibly on another thread, and read by the test
         * thread, so they are volatile to make those writes visible.
         */
        volatile String answer;
        volatile Thread answeredOn;
        volatile int status;
        volatile String answeringUrl;
        volatile ServiceException error;

        RecordingRequest(HttpMethod method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        /**
         * True once either callback has fired; idleMainUntil polls it to know when a Volley
         * request has finished.
         */
        boolean ended() {
            return answer != null || error != null;
        }

        @Override public HttpMethod getMethod() { return method; }
        @Override public String getUrl() { return url; }
        /**
         * Despite its name, setUrl receives the decoded answer. The calling thread is recorded so
         * a test can check that delivery happened on the main thread.
         */
        @Override public void setUrl(String answer) { this.answer = answer; answeredOn = Thread.currentThread(); }
        @Override public void onError(ServiceException e) { error = e; }
        @Override public String getBody() { return body; }
        /**
         * Despite its name, setBody receives the address that answered.
         */
        @Override public void setBody(String answeringUrl) { this.answeringUrl = answeringUrl; }
        @Override public Map<String, String> getHeaders() { return headers; }
        @Override public int getTimeoutMs() { return 5000; }
        @Override public void setStatusCode(int status) { this.status = status; }
        /**
         * The tag doubles as the content type, through getContentType, so the tests expect this
         * exact string in the Content-Type header.
         */
        @Override public String getTag() { return "application/json; charset=utf-8"; }
        @Override public boolean isCacheable() { return true; }
        @Override public void onRequestResult(String result) { }
        @Override public String getContentType() { return getTag(); }
    }

    @Before
    public void startServer() throws Exception {
        // A plain HTTP server for every test; the HTTPS test closes it and replaces it.
        server = RecordingServer.http();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void javaSyncRunnerSendsTheRequestAndHandsBackTheAnswer() {
        // A null socket factory is enough here because the server is plain HTTP.
        RestfulEngine.init(context, RestfulEngine.RunnerType.JavaSync, null);
        // The non-ASCII request and answer bodies check that text survives encoding in both
        // directions.
        server.reply("/items", 200, "{\"name\":\"咖啡\"}");
        RecordingRequest request = new RecordingRequest(ServiceRequest.HttpMethod.POST, server.url("/items"), "{\"name\":\"茶\"}");
        request.headers.put("Client", "client-1");
        request.headers.put("Authorization", "Bearer token-1");

        // Synchronous: the answer is there when execute returns.
        RestfulEngine.execute(request, "items");

        // The only request the server saw.
        RecordingServer.Recorded sent = server.requests.get(0);
        assertEquals("POST", sent.method);
        assertEquals("client-1", sent.header("Client"));
        assertEquals("Bearer token-1", sent.header("Authorization"));
        assertEquals("application/json; charset=utf-8", sent.header("Content-Type"));
        assertEquals("{\"name\":\"茶\"}", sent.body);
        // Plain answers are read line by line, each line ending in "\n".
        assertEquals("{\"name\":\"咖啡\"}\n", request.answer);
        assertEquals(200, request.status);
        // The answering address equals the requested one because the server does not redirect.
        assertEquals(server.url("/items"), request.answeringUrl);
    }

    @Test
    public void volleyRunnerSendsTheRequestAndHandsBackTheGzipAnswerOnTheMainThread() throws Exception {
        RestfulEngine.init(context, RestfulEngine.RunnerType.Volley, null);
        // A two-line answer makes it visible how lines are joined.
        server.reply("/items/7", 201, "line one\nline two");
        RecordingRequest request = new RecordingRequest(ServiceRequest.HttpMethod.PUT, server.url("/items/7"), "{\"count\":3}");
        request.headers.put("Accept-Encoding", "gzip");
        request.headers.put("Client", "client-1");

        RestfulEngine.execute(request, "items");
        // Volley answers asynchronously; asserting without idling the main looper would race the
        // delivery.
        RecordingServer.idleMainUntil(request::ended);

        RecordingServer.Recorded sent = server.requests.get(0);
        assertEquals("PUT", sent.method);
        assertEquals("client-1", sent.header("Client"));
        assertEquals("application/json; charset=utf-8", sent.header("Content-Type"));
        assertEquals("{\"count\":3}", sent.body);
        assertNull(request.error);
        // A gzip answer is unpacked and its lines joined.
        assertEquals("line oneline two", request.answer);
        assertEquals(201, request.status);
        // The answer was handed over on the main looper's thread, not on a network thread.
        assertSame(Looper.getMainLooper().getThread(), request.answeredOn);
    }

    @Test
    public void errorStatusesReachTheRequestAsServiceExceptions() throws Exception {
        // init chooses JavaSync, yet the second request below goes through executeVolley and the
        // test waits on the main looper for it.
        RestfulEngine.init(context, RestfulEngine.RunnerType.JavaSync, null);
        // A 426 status whose body ErrorMapper is expected to read as DATA_IS_EXIST.
        server.reply("/groups", 426, "{\"message\":\"exists\"}");

        RecordingRequest sync = new RecordingRequest(ServiceRequest.HttpMethod.POST, server.url("/groups"), "{\"name\":\"g\"}");
        // addRequest on the synchronous runner has finished by the time it returns; only the
        // Volley request is waited for.
        RestfulEngine.addRequest(sync);
        RecordingRequest volley = new RecordingRequest(ServiceRequest.HttpMethod.POST, server.url("/groups"), "{\"name\":\"g\"}");
        RestfulEngine.executeVolley(volley, "groups");
        RecordingServer.idleMainUntil(volley::ended);

        // Both runners must report the same fields. The response body ends in "\n" in both, which
        // shows the error body is also read line by line.
        for (RecordingRequest request : new RecordingRequest[]{sync, volley}) {
            assertNull(request.answer);
            assertNotNull(request.error);
            assertEquals(426, request.error.getStatusCode());
            assertEquals("{\"message\":\"exists\"}\n", request.error.getResponseBody());
            assertEquals("{\"name\":\"g\"}", request.error.getRequestBody());
            assertEquals(RestErrorType.DATA_IS_EXIST, ErrorMapper.fromServiceException(request.error));
        }
    }

    @Test
    public void anUnreachableServerIsAConnectionError() throws Exception {
        // Binds an ephemeral loopback port and closes it again, leaving a port that most likely
        // has no listener, so connecting to it is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + closedPort + "/items";
        RestfulEngine.init(context, RestfulEngine.RunnerType.JavaSync, null);

        RecordingRequest sync = new RecordingRequest(ServiceRequest.HttpMethod.GET, url, null);
        RestfulEngine.execute(sync, "items");
        RecordingRequest volley = new RecordingRequest(ServiceRequest.HttpMethod.GET, url, null);
        RestfulEngine.executeVolley(volley, "items");
        RecordingServer.idleMainUntil(volley::ended);

        for (RecordingRequest request : new RecordingRequest[]{sync, volley}) {
            assertNotNull(request.error);
            // Status 0 means no HTTP response arrived; ErrorMapper turns that into WEB_IO_ERROR.
            assertEquals(0, request.error.getStatusCode());
            assertEquals(RestErrorType.WEB_IO_ERROR, ErrorMapper.fromServiceException(request.error));
        }
    }

    @Test
    public void httpsWorksWithTheCaFileTheAppSetsAndFailsWithoutIt() throws Exception {
        File keyStore = new File(folder.getRoot(), "server.p12");
        File caFile = new File(folder.getRoot(), "ca.pem");
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-keystore", keyStore.getPath(),
                "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret");
        // Exports that certificate as PEM; being self-signed, it serves as its own CA file.
        keytool("-exportcert", "-rfc", "-alias", "server", "-keystore", keyStore.getPath(),
                "-storetype", "PKCS12", "-storepass", "secret", "-file", caFile.getPath());
        // The plain server is closed before it is replaced; stopServer then closes the HTTPS one.
        server.close();
        server = RecordingServer.https(serverContext(keyStore));
        server.reply("/secure", 200, "{}");

        // As AppApplication does: the CA file, then a Volley engine over its socket factory.
        ResponseUtils.setCaFilePath(caFile.getPath());
        // The factory is built while the CA path is set. The path is then reset because it is
        // static state that would otherwise carry into later tests.
        SSLSocketFactory factory = ResponseUtils.createSslSocketFactory(context);
        ResponseUtils.setCaFilePath(null);
        // Volley now runs over the factory that trusts the generated certificate.
        RestfulEngine.init(context, RestfulEngine.RunnerType.Volley, factory);

        RecordingRequest volley = new RecordingRequest(ServiceRequest.HttpMethod.GET, server.url("/secure"), null);
        // With the Volley runner chosen, execute is asynchronous, hence the wait that follows.
        RestfulEngine.execute(volley, "secure");
        RecordingServer.idleMainUntil(volley::ended);
        RecordingRequest sync = new RecordingRequest(ServiceRequest.HttpMethod.GET, server.url("/secure"), null);
        // addRequest takes the synchronous path with the same factory.
        RestfulEngine.addRequest(sync);

        // This non-gzip Volley answer ends in "\n" like the synchronous one, so only the gzip path
        // joined lines without newlines.
        assertEquals("{}\n", volley.answer);
        assertEquals("{}\n", sync.answer);

        // A factory that does not hold the app's CA refuses the server.
        RestfulEngine.setSslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
        // Sent with the default factory, which does not hold the generated certificate.
        RecordingRequest refused = new RecordingRequest(ServiceRequest.HttpMethod.GET, server.url("/secure"), null);
        RestfulEngine.addRequest(refused);

        assertNull(refused.answer);
        // The cause is put in the message so a failure shows what was thrown instead.
        assertTrue(String.valueOf(refused.error.getCause()), refused.error.getCause() instanceof SSLException);
        // It never got past the handshake.
        assertEquals(2, server.requests.size());
    }

    /**
     * Runs the keytool of the JDK running the tests, with stderr merged into stdout.
     */
    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so the process cannot block on a full pipe; the
        // output also becomes the failure message.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue("keytool failed: " + output, process.waitFor() == 0);
    }

    /**
     * Builds the server side of TLS from the PKCS12 store: its key managers present the
     * certificate, while trust managers and the random source are left at their defaults (null).
     */
    private static SSLContext serverContext(File keyStoreFile) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
