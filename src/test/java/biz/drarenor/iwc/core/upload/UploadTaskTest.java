/*
 * Checks that ByteArrayUploadTask posts a picture's bytes as a multipart body, adds auth and
 * client headers from shared static state, and reports its progress to an UploadListener. setUp
 * starts a recording HTTP server, sets the static client id and installs a TokenHolder in
 * SessionStore, all before any upload runs. The upload helper points an UploadRequest at that
 * server, wires a listener that appends to events or stores the failure, and runs the task
 * directly. The tests then read what the server recorded and what the listener saw.
 */
package biz.drarenor.iwc.core.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import biz.drarenor.iwc.core.config.ServerConfig;
import biz.drarenor.iwc.core.restful.AccessToken2;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.SessionStore;
import biz.drarenor.iwc.core.restful.session.TokenHolder;
import biz.drarenor.iwc.restfulengine.RecordingServer;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A picture upload as the profile, group and feedback screens send one: an UploadRequest with the
 * address and a listener, and a ByteArrayUploadTask of the picture's bytes.
 */
public class UploadTaskTest {

    /**
     * A fresh server for each test, closed in stopServer so its port does not outlive the test.
     */
    private RecordingServer server;
    /**
     * Listener calls in arrival order, such as "start", "progress 100" and "success {...}". JUnit
     * makes a new instance per test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Stays null unless onFailure runs, which lets the success test assert that nothing failed.
     */
    private RestErrorType failure;

    @Before
    public void setUp() throws Exception {
        server = RecordingServer.http();
        // Static state that the task copies into the Client header. It is set before every test
        // because it outlives the test instance.
        ServerConfig.clientId = "client-1";
        // Only access_token is given, so getToken returns a token whose header value the first
        // test expects as "Bearer tok-1".
        final AccessToken2 token = new Gson().fromJson("{\"access_token\":\"tok-1\"}", AccessToken2.class);
        // Only getToken returns anything: writes are ignored and there is never a refresh token.
        SessionStore.init(null, new TokenHolder() {
            @Override public void setToken(AccessToken2 newToken) { }
            @Override public String getRefreshToken() { return null; }
            @Override public void setRefreshToken(String refToken) { }
            @Override public AccessToken2 getToken() { return token; }
        });
    }

    @After
    public void stopServer() {
        server.close();
    }

    private void upload(String path, byte[] picture) {
        UploadRequest request = new UploadRequest();
        request.setUploadUrl(server.url(path));
        // An extra header that the test expects the task to pass through unchanged.
        request.addHeader("Group", "g-1");
        request.setListener(new UploadListener() {
            @Override public void onUploadStart() { events.add("start"); }
            @Override public void onSuccess(String jsonResult) { events.add("success " + jsonResult); }
            @Override public void onProgress(int progress) { events.add("progress " + progress); }
            // A failure is kept apart from events, so events only ever holds start, progress and
            // success entries.
            @Override public void onFailure(RestErrorType error) { failure = error; }
        });
        // run() is called on the test thread rather than through an executor, so every listener
        // call has happened by the time upload returns.
        new ByteArrayUploadTask(request, picture).run();
    }

    @Test
    public void sendsThePictureAsOneMultipartFilePart() {
        server.reply("/feedback/upload", 200, "{\"id\":\"p-1\"}");

        upload("/feedback/upload", "JPEG bytes".getBytes(StandardCharsets.US_ASCII));

        RecordingServer.Recorded sent = server.requests.get(0);
        assertEquals("POST", sent.method);
        // The boundary is fixed, and the expected body below uses the same "123456".
        assertEquals("multipart/form-data;boundary=123456", sent.header("Content-Type"));
        assertEquals("Bearer tok-1", sent.header("Authorization"));
        assertEquals("client-1", sent.header("Client"));
        assertEquals("g-1", sent.header("Group"));
        // The body is the opening boundary line, one part header naming the field "file" and the
        // filename "uploadImage.jpg", a blank line, the raw bytes, CRLF, and then the closing
        // boundary with its trailing "--".
        assertEquals("--123456\r\nContent-Disposition:form-data; name=\"file\";filename=\"uploadImage.jpg\"\r\n\r\n"
                + "JPEG bytes\r\n--123456--\r\n", sent.body);
        assertNull(failure);
        // Only the first event and the last two are checked, so any progress steps in between may
        // vary.
        assertEquals("start", events.get(0));
        assertEquals("success {\"id\":\"p-1\"}", events.get(events.size() - 1));
        assertEquals("progress 100", events.get(events.size() - 2));
    }

    @Test
    public void aRefusedUploadReportsTheMappedError() {
        // A 403 reply is expected to surface as PERMISSION_DENIED through onFailure.
        server.reply("/group/photo/upload", 403, "{\"message\":\"no\"}");

        upload("/group/photo/upload", new byte[]{1, 2, 3});

        assertEquals(RestErrorType.PERMISSION_DENIED, failure);
        assertFalse(events.stream().anyMatch(event -> event.startsWith("success")));
    }
}
