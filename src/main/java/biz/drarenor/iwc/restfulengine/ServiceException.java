package biz.drarenor.iwc.restfulengine;

import com.android.volley.VolleyError;

/**
 * Failure of a service request. statusCode is the HTTP status (or the code a caller gives),
 * responseBody the server's answer to the failed request, when there is one.
 */
public class ServiceException extends Exception {

    /**
     * 0 when no status was given, as for a failure with no answer from the server.
     */
    private int statusCode;
    /**
     * Set by the runner, so a failure can be reported together with what was sent.
     */
    private String requestBody;
    private String responseBody;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    /**
     * The message keeps the Volley error's class name (e.g. NoConnectionError, TimeoutError), from
     * which ErrorMapper tells connection failures apart.
     */
    public ServiceException(VolleyError error) {
        // The Volley error becomes the cause, so its stack trace is kept.
        super(error.toString(), error);
        // networkResponse is null when no answer came, as on a timeout or a lost connection;
        // statusCode then stays 0.
        if (error.networkResponse != null) {
            statusCode = error.networkResponse.statusCode;
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The error code: the HTTP status, or the server's own code when a caller built the exception
     * from it.
     */
    public int getErrorCode() {
        return statusCode;
    }

    /**
     * Same value as getStatusCode and getErrorCode.
     */
    public int getCode() {
        return statusCode;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * The server's error answer (the response body of the failed request).
     */
    public String getErrorContent() {
        return responseBody;
    }

    /**
     * Same value as getResponseBody and getErrorContent.
     */
    public String getBody() {
        return responseBody;
    }
}
