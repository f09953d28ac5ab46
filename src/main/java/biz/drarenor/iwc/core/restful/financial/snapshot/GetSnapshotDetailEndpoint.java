/*
 * Fetches one snapshot by id with a GET and no body, scoped by an optional Group header, and
 * reports to a caller-supplied callback rather than through a typed result. notifySuccess receives
 * the raw JSON string, parses it into a TargetDataList and passes that to callback.onSuccess.
 * notifyError forwards the exception to callback.onError, so the callback must be non-null for
 * either path.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.TargetDataList;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

/**
 * Get snapshot detail
 */
public class GetSnapshotDetailEndpoint extends ApiRequest {
    private ServiceRequest.ServiceCallback<TargetDataList> callback;
    private String group;
    private String snapshotId;

    public GetSnapshotDetailEndpoint(String group, String snapshotId, ServiceRequest.ServiceCallback<TargetDataList> callback) {
        this.callback = callback;
        this.group = group;
        this.snapshotId = snapshotId;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (!StringUtils.isEmpty(group)) {
            headers.put("Group", group);
        }
        return headers;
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
        // The id is appended as a path segment, so id "abc" gives snapshotProfitTarget + "/abc".
        // SubmitSnapshotEndpoint posts to the same base URL without the id.
        return ApiEndpoints.snapshotProfitTarget + "/" + snapshotId;
    }

    @Override
    public void notifySuccess(String result) {
        TargetDataList detailResult = JsonUtils.fromJson(result, TargetDataList.class);
        callback.onSuccess(detailResult);
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getBody() {
        return null;
    }

}
