package biz.drarenor.iwc.restfulengine;

import java.util.Map;

public interface ServiceRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }

    ;

    /**
     * Result callback typed by the parsed response data.
     */
    public interface ServiceCallback<E> {
        public void onSuccess(E data);

        public void onError(ServiceException e);
    }

    /**
     * HTTP method
     *
     * @return
     */
    public HttpMethod getMethod();

    /**
     * API URL
     *
     * @return
     */
    public String getUrl();

    /**
     * Set API url
     *
     * @param url
     */
    public void setUrl(String url);

    /**
     * 錯誤處理
     *
     * @param e
     */
    public void onError(ServiceException e);

    /**
     * process message of http
     *
     * @return
     */
    public String getBody();

    /**
     * 設定 Body
     *
     * @param body
     */
    public void setBody(String body);

    /**
     * 請求中的 headers
     *
     * @return
     */
    public Map<String, String> getHeaders();

    /**
     * 請求的 Timeout
     *
     * @return
     */
    public int getTimeoutMs();

    /**
     * 設定回應的 HTTP 狀態碼
     *
     * @param statusCode
     */
    public void setStatusCode(int statusCode);

    /**
     * 該服務請求的識別 Tag
     *
     * @return
     */
    public String getTag();

    /**
     * Whether this request's response may be cached.
     */
    public boolean isCacheable();

    /**
     * Handles the body of a successful response.
     *
     * @param result
     */
    public void onRequestResult(String result);

    /**
     * Content type of the request body.
     *
     * @return
     */
    public String getContentType();

    /**
     * Sends this request on the engine's runner; tag groups it for cancel.
     *
     * @param tag
     */
    public default void execute(Object tag) {
        RestfulEngine.execute(this, tag);
    }

}
