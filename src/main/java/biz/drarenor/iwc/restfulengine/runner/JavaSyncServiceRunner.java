/*
 * Runs each request to completion on the caller's thread. openConnection sets method, timeouts,
 * redirects and headers, sendBody writes any body, and execute reads the status and either decodes
 * the body or builds an error, calling the request's callbacks before it returns. A tagged
 * connection sits in a shared map for its whole lifetime, guarded by locking on that map, so
 * cancel on another thread can find and disconnect it. Every path through execute removes the
 * connection from the map and disconnects it in the finally block.
 */
package biz.drarenor.iwc.restfulengine.runner;

import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import biz.drarenor.iwc.restfulengine.ServiceRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends each request at once on the calling thread with HttpURLConnection, so a call returns only
 * after the request's callbacks have run. It hands results to the request the way the Volley runner
 * does: setBody gets the response's address, setStatusCode the HTTP status, setUrl the decoded body
 * of a success, onError a ServiceException carrying the status (204 included) and the server's
 * answer.
 * isCacheable tells whether redirects are followed; getTag is the body's content type.
 */
public class JavaSyncServiceRunner implements ServiceRunner {

    /**
     * Null keeps the platform's default socket factory; it is read anew for every connection, so
     * setSslSocketFactory affects only later requests.
     */
    private SSLSocketFactory sslSocketFactory;
    /**
     * Connections in flight by tag, so cancel can drop them from another thread.
     */
    private final Map<Object, List<HttpURLConnection>> running = new HashMap<>();

    public JavaSyncServiceRunner(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * Sends the request at once, with no tag.
     */
    @Override
    public void addRequest(ServiceRequest serviceRequest) {
        // Nothing is queued: this blocks until the request's callbacks have run, and with no tag
        // it cannot be cancelled.
        execute(serviceRequest, null);
    }

    @Override
    public void execute(ServiceRequest serviceRequest, Object tag) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(serviceRequest);
            // Tracked before the body is sent, so cancel can also break a slow upload or the wait
            // for the answer.
            track(tag, connection);
            sendBody(serviceRequest, connection);

            // Blocks until the status line arrives; an HTTP error status is returned, not thrown,
            // while a failed connection throws into the catch below.
            int statusCode = connection.getResponseCode();
            serviceRequest.setBody(responseUrl(connection, statusCode));
            serviceRequest.setStatusCode(statusCode);

            // 204 (no content) is the service's "nothing there": an error with that code, as in the
            // Volley runner.
            if (statusCode >= 200 && statusCode < 400 && statusCode != 204) {
                // The stream is read to the end and closed before decoding, so the connection can
                // be released in finally.
                String result = ResponseUtils.decodeResponse(serviceRequest, readBody(connection.getInputStream()));
                serviceRequest.setUrl(result);
            } else {
                ServiceException error = new ServiceException("ServerError: HTTP " + statusCode + " " + serviceRequest.getUrl(), statusCode);
                error.setRequestBody(serviceRequest.getBody());
                // Null when the server sent no body, and then the error carries no response body.
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    error.setResponseBody(ResponseUtils.decodeResponse(serviceRequest, readBody(errorStream)));
                }
                serviceRequest.onError(error);
            }
        } catch (IOException e) {
            ServiceException error = new ServiceException(describe(e));
            error.initCause(e);
            error.setRequestBody(serviceRequest.getBody());
            serviceRequest.onError(error);
        } finally {
            // Runs on every path, onError included, so the map never keeps a finished connection.
            untrack(tag, connection);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection openConnection(ServiceRequest serviceRequest) throws IOException {
        // A malformed address throws MalformedURLException, an IOException, so it too ends in
        // onError.
        HttpURLConnection connection = (HttpURLConnection) new URL(serviceRequest.getUrl()).openConnection();
        if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        connection.setRequestMethod(serviceRequest.getMethod().name());
        // The same limit applies separately to connecting and to each read, not to the request as
        // a whole.
        connection.setConnectTimeout(serviceRequest.getTimeoutMs());
        connection.setReadTimeout(serviceRequest.getTimeoutMs());
        connection.setInstanceFollowRedirects(serviceRequest.isCacheable());
        // Responses are never served from the platform's HTTP cache.
        connection.setUseCaches(false);

        Map<String, String> headers = serviceRequest.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Headers with a null value are left out instead of being sent empty.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        return connection;
    }

    /**
     * POST and PUT send the body (an empty one when it is null), with getTag as its content type
     * unless a header already gave one.
     */
    private void sendBody(ServiceRequest serviceRequest, HttpURLConnection connection) throws IOException {
        ServiceRequest.HttpMethod method = serviceRequest.getMethod();
        if (method != ServiceRequest.HttpMethod.POST && method != ServiceRequest.HttpMethod.PUT) {
            return;
        }
        // A Content-Type given through getHeaders was already set in openConnection and takes
        // precedence over getTag.
        if (connection.getRequestProperty("Content-Type") == null && serviceRequest.getTag() != null) {
            connection.setRequestProperty("Content-Type", serviceRequest.getTag());
        }
        String body = serviceRequest.getBody();
        // The length counts UTF-8 bytes, not characters: a body holding only the character é is
        // two bytes.
        byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
        connection.setDoOutput(true);
        // A fixed length sends a Content-Length header and streams the bytes without buffering
        // them first.
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream output = connection.getOutputStream();
        try {
            output.write(bytes);
        } finally {
            output.close();
        }
    }

    /**
     * The address that answered, or, for a redirect that is not followed, the address it points
     * to.
     */
    private String responseUrl(HttpURLConnection connection, int statusCode) {
        if (statusCode >= 300 && statusCode < 400) {
            String location = connection.getHeaderField("Location");
            if (location != null) {
                try {
                    // A relative Location is resolved against the answering address, so a path
                    // /a/b with Location c gives /a/c.
                    return new URL(connection.getURL(), location).toString();
                } catch (IOException e) {
                    // A Location that cannot be parsed is passed on as the server sent it.
                    return location;
                }
            }
        }
        return connection.getURL().toString();
    }

    private InputStream readBody(InputStream input) throws IOException {
        try {
            java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
            // Read in 16 KiB chunks; the whole body ends up in memory.
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return new ByteArrayInputStream(output.toByteArray());
        } finally {
            input.close();
        }
    }

    /**
     * Names connection failures the way ErrorMapper recognises them.
     */
    private String describe(IOException e) {
        if (e instanceof SocketTimeoutException) {
            return "TimeoutError: " + e;
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "NoConnectionError: " + e;
        }
        return "NetworkError: " + e;
    }

    private void track(Object tag, HttpURLConnection connection) {
        // Untagged requests are never tracked, so cancel cannot reach them.
        if (tag == null) {
            return;
        }
        synchronized (running) {
            List<HttpURLConnection> connections = running.get(tag);
            if (connections == null) {
                connections = new ArrayList<>();
                running.put(tag, connections);
            }
            // A list, because several running requests can share one tag.
            connections.add(connection);
        }
    }

    private void untrack(Object tag, HttpURLConnection connection) {
        // connection is null when openConnection threw, and in that case nothing was tracked.
        if (tag == null || connection == null) {
            return;
        }
        synchronized (running) {
            List<HttpURLConnection> connections = running.get(tag);
            if (connections != null) {
                connections.remove(connection);
                if (connections.isEmpty()) {
                    // Empty lists are removed so the map holds only tags with work still in
                    // flight.
                    running.remove(tag);
                }
            }
        }
    }

    /**
     * Drops the connections of requests with this tag that are still running on other threads;
     * those requests end in onError.
     */
    @Override
    public void cancel(Object tag) {
        List<HttpURLConnection> connections;
        synchronized (running) {
            // The whole list is taken out under the lock and disconnected outside it; each
            // request's own untrack then finds nothing left to remove.
            connections = running.remove(tag);
        }
        if (connections != null) {
            for (HttpURLConnection connection : connections) {
                connection.disconnect();
            }
        }
    }
}
