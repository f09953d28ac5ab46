/*
 * Posts a snapshot filter as JSON to the collection target endpoint with the caller's group as a
 * "Group" header, and passes the string reply to the callback when one is set. The request tag
 * uses the filter's hashCode, so the tag is only as distinct as SnapshotFilter's hash.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.collection;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

import java.util.Map;

public class SaveCollectionTargetRequest extends ApiRequest {
    private SnapshotFilter params;
    private String group;

    public SaveCollectionTargetRequest(String iwcGroup, SnapshotFilter snapshotFilter) {
        this.params = snapshotFilter;
        this.group = iwcGroup;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotCollectionTarget;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(params);
    }

    @Override
    public String getRequestTag() {
        // Two filters with the same hashCode give the same tag for a group.
        return "SaveCollectionTargetEndpoint"
                + group
                + params.hashCode();
    }

    @Override
    public void notifySuccess(String result) {
        // The base notifySuccess is not called, and without a callback the reply is discarded.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
