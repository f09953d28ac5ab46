/*
 * Posts a TargetProfitResponse as JSON to the profit target URL under the caller's Group header
 * and hands the raw response string to a caller-supplied callback without parsing it. Errors go to
 * the same callback, so it must be non-null.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.TargetProfitResponse;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

/**
 * Submit snapshot data
 */
public class SubmitSnapshotEndpoint extends ApiRequest {
    private ServiceRequest.ServiceCallback<String> callback;
    private TargetProfitResponse request;
    private String group;

    public SubmitSnapshotEndpoint(String group, TargetProfitResponse request, ServiceRequest.ServiceCallback<String> callback) {
        this.group = group;
        this.request = request;
        this.callback = callback;

    }

    /**
     * Override request error method to handle request error
     *
     * @param throwable  the incoming throwable
     */
    @Override
    public void notifyError(ServiceException throwable) {
        callback.onError(throwable);
    }

    @Override
    public String getUrl() {
        // This is the same base URL as GetSnapshotDetailEndpoint, which adds a snapshot id and
        // uses GET; here the bare URL with POST submits the data.
        return ApiEndpoints.snapshotProfitTarget;
    }

    @Override
    public void notifySuccess(String result) {
        // The result is passed through as unparsed response text.
        callback.onSuccess(result);
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(request);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // The header is set whatever group holds, unlike the detail fetch, which skips an empty
        // group.
        headers.put("Group", group);
        return headers;
    }
}
