/*
 * Runs ServiceRequests through a Volley RequestQueue whose HurlStack uses the supplied
 * SSLSocketFactory. execute maps the request's method to an anonymous StringRequest that takes its
 * headers, body and content type from the ServiceRequest, then turns caching off and sets the tag
 * used by cancel. On the worker side, parseNetworkResponse stores the status code, decodes the
 * body with ResponseUtils and routes 204 to the error path. The listeners then report back through
 * setUrl on success, or through onError with a ServiceException on failure.
 */
package biz.drarenor.iwc.restfulengine.runner;

import android.content.Context;

import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import biz.drarenor.iwc.restfulengine.ServiceRunner;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * 使用Volley開始服務
 *
 */
public class VolleyRequestHandler implements ServiceRunner {

    /**
     * 執行佇列
     */
    private RequestQueue requestQueue;

    /**
     * Kept so setSslSocketFactory can build a replacement queue with the same context.
     */
    private Context context;

    /**
     * newRequestQueue starts the queue at once. The null passed to HurlStack means URLs are not
     * rewritten.
     */
    public VolleyRequestHandler(Context context, SSLSocketFactory sslSocketFactory) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context, new HurlStack(null, sslSocketFactory));

    }


    @Override
    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        // The new queue replaces the old one without stopping it, so cancel afterwards reaches
        // only requests added to the new queue.
        requestQueue = Volley.newRequestQueue(context, new HurlStack(null, sslSocketFactory));
    }

    /**
     * 新增request到執行佇列
     *
     * @param serviceRequest 服務請求
     */
    @Override
    public void addRequest(final ServiceRequest serviceRequest) {
        // Passes a null tag, so the request carries no tag for cancel to match.
        execute(serviceRequest, null);
    }

    @Override
    public void execute(final ServiceRequest serviceRequest, final Object tag) {
        Request<?> request = createRequest(serviceRequest);
        // Disabling the cache sends every call to the server.
        request.setShouldCache(false);
        // The tag set here is what cancel later matches through cancelAll.
        request.setTag(tag);
        // Queued requests run on Volley's threads and execute returns at once; results come back
        // only through the ServiceRequest callbacks.
        requestQueue.add(request);
    }

    private Request<?> createRequest(ServiceRequest serviceRequest) {
        Request<?> request;
        switch (serviceRequest.getMethod()) {

            case GET:
                request = createGetRequest(serviceRequest);
                break;
            case POST:
                request = createPostRequest(serviceRequest);
                break;
            case PUT:
                request = createPutRequest(serviceRequest);
                break;

            case DELETE:
                request = createDeleteRequest(serviceRequest);
                break;

            default:
                // Only GET, POST, PUT and DELETE are built. Any other method value throws here,
                // before anything is tagged or queued.
                throw new IllegalStateException("Known HTTP Method");
        }
        return request;
    }

    /**
     * 建立DELETE Request
     *
     * @param serviceRequest 服務請求
     * @return DELETE Request
     */
    private Request<?> createDeleteRequest(final ServiceRequest serviceRequest) {
        StringRequest stringRequest = new StringRequest(Request.Method.DELETE,
                serviceRequest.getUrl(),
                createResponseListener(serviceRequest),
                createErrorListener(serviceRequest)) {
            @Override
            public Map<String, String> getHeaders() {
                // Whatever map the request holds is sent as-is. The same map also decides gzip
                // decoding in ResponseUtils.
                return serviceRequest.getHeaders();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley worker thread before delivery. The request URL is stored
                // through setBody and the status code is saved, so both are set by the time a
                // listener runs, including on the 204 error path.
                serviceRequest.setBody(getUrl());
                serviceRequest.setStatusCode(response.statusCode);
                String parsed = VolleyRequestHandler.this.decodeNetworkResponse(serviceRequest, response);

                return toResponse(response, parsed);

            }

            @Override
            public String getBodyContentType() {
                // The request's tag string is sent as the Content-Type of the body.
                return serviceRequest.getTag();
            }
        };
        applyRetryPolicy(stringRequest, serviceRequest);
        return stringRequest;
    }

    /**
     * 建立Put Request
     *
     * @param serviceRequest 服務請求
     * @return Put Request
     */
    private Request<?> createPutRequest(final ServiceRequest serviceRequest) {
        StringRequest stringRequest = new StringRequest(Request.Method.PUT,
                serviceRequest.getUrl(),
                createResponseListener(serviceRequest),
                createErrorListener(serviceRequest)) {


            @Override
            public byte[] getBody() {
                // A null body is sent as zero bytes rather than failing.
                if (serviceRequest.getBody() == null)
                    return new byte[0];

                // getBytes encodes the body with the platform default charset.
                return serviceRequest.getBody().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                return serviceRequest.getHeaders();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                serviceRequest.setBody(getUrl());
                serviceRequest.setStatusCode(response.statusCode);
                String parsed = VolleyRequestHandler.this.decodeNetworkResponse(serviceRequest, response);

                return toResponse(response, parsed);

            }

            @Override
            public String getBodyContentType() {
                return serviceRequest.getTag();
            }

        };

        applyRetryPolicy(stringRequest, serviceRequest);
        return stringRequest;
    }

    /**
     * 建立POST Request
     *
     * @param serviceRequest 服務請求
     * @return POST Request
     */
    private Request<?> createPostRequest(final ServiceRequest serviceRequest) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                serviceRequest.getUrl(),
                createResponseListener(serviceRequest),
                createErrorListener(serviceRequest)) {


            @Override
            public byte[] getBody() {
                if (serviceRequest.getBody() == null)
                    return new byte[0];

                return serviceRequest.getBody().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                return serviceRequest.getHeaders();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                serviceRequest.setBody(getUrl());
                serviceRequest.setStatusCode(response.statusCode);
                String parsed = VolleyRequestHandler.this.decodeNetworkResponse(serviceRequest, response);

                return toResponse(response, parsed);

            }

            @Override
            public String getBodyContentType() {
                return serviceRequest.getTag();
            }

        };

        applyRetryPolicy(stringRequest, serviceRequest);
        return stringRequest;
    }

    /**
     * 建立Get Request
     *
     * @param serviceRequest 服務請求
     * @return Get Request
     */
    private Request<?> createGetRequest(final ServiceRequest serviceRequest) {
        // This constructor form makes a GET. As with DELETE, getBody is not overridden, so no body
        // is sent.
        StringRequest stringRequest = new StringRequest(serviceRequest.getUrl(),
                createResponseListener(serviceRequest),
                createErrorListener(serviceRequest)) {


            @Override
            public Map<String, String> getHeaders() {
                return serviceRequest.getHeaders();
            }


            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                serviceRequest.setBody(getUrl());
                serviceRequest.setStatusCode(response.statusCode);
                String parsed = VolleyRequestHandler.this.decodeNetworkResponse(serviceRequest, response);

                return toResponse(response, parsed);

            }

            @Override
            public String getBodyContentType() {
                return serviceRequest.getTag();
            }

        };

        applyRetryPolicy(stringRequest, serviceRequest);
        return stringRequest;
    }

    /**
     * 解碼response資料並建立內容
     *
     * @param serviceRequest 服務請求
     * @param response       response資料
     * @return response 內容
     */
    private String decodeNetworkResponse(ServiceRequest serviceRequest, NetworkResponse response) {
        // Returns null when decoding throws, and toResponse then delivers that null as a
        // successful result.
        String parsed = null;
        try {
            parsed = ResponseUtils.decodeResponse(serviceRequest, response.data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Volley counts every 2xx as a success; the service's 204 (no content) means "nothing there" and
     * goes to onError with that status (ApiRequest.onError, UserProfileAppManager read it there).
     */
    private Response<String> toResponse(NetworkResponse response, String parsed) {
        if (response.statusCode == 204) {
            return Response.error(new VolleyError(response));
        }
        // parseCacheHeaders builds a cache entry from the response headers, though execute has
        // turned caching off for these requests.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * 設定timeout,發生錯誤時不重試
     *
     * @param stringRequest
     */
    private void applyRetryPolicy(StringRequest stringRequest, final ServiceRequest serviceRequest) {
        // The timeout for each attempt comes from the request itself.
        stringRequest.setRetryPolicy(new RetryPolicy() {

            @Override
            public int getCurrentTimeout() {
                return serviceRequest.getTimeoutMs();
            }

            @Override
            public int getCurrentRetryCount() {
                // Reports a constant count of 2. Because retry rethrows every error, no attempt is
                // repeated, whatever this returns.
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing ends the request at its first failure, which then goes straight to
                // the error listener.
                throw error;
            }
        });

    }

    /**
     * Response Error Listener
     *
     * @param serviceRequest 服務請求
     * @return
     */
    private Response.ErrorListener createErrorListener(final ServiceRequest serviceRequest) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                String strError = null;
                // networkResponse is null when no HTTP response arrived, and strError then stays
                // null.
                if (error.networkResponse != null) {
                    strError = decodeNetworkResponse(serviceRequest, error.networkResponse);
                }
                // The VolleyError is wrapped, and the request body and decoded error body are
                // attached, before onError is called.
                ServiceException shownError = new ServiceException(error);
                // For a 204, parseNetworkResponse has already replaced the body with the URL, so
                // that URL is what gets recorded here.
                shownError.setRequestBody(serviceRequest.getBody());
                shownError.setResponseBody(strError);
                serviceRequest.onError(shownError);
            }
        };
    }

    /**
     * Response body listener
     *
     * @param serviceRequest 服務請求
     * @return
     */
    private Response.Listener<String> createResponseListener(final ServiceRequest serviceRequest) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The decoded body is delivered through setUrl, the same call LocalFileTestService
                // uses for file content.
                serviceRequest.setUrl(response);
            }
        };
    }

    @Override
    public void cancel(Object tag) {
        // Matches the tags set in execute, but only on the current queue.
        requestQueue.cancelAll(tag);
    }




}
