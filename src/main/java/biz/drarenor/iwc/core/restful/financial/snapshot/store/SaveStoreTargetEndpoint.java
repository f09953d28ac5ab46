/*
 * Saves a store target by posting a SnapshotFilter as JSON to the store-target endpoint, with the
 * group in a "Group" header. On success the raw response string goes to the callback if one is
 * set.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.store;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class SaveStoreTargetEndpoint extends ApiRequest {
    private SnapshotFilter target;
    private String group;

    public SaveStoreTargetEndpoint(String group, SnapshotFilter target) {
        this.target = target;
        this.group = group;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotStoreTarget;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(target);
    }

    @Override
    public String getRequestTag() {
        // The tag depends on SnapshotFilter's hashCode and needs target to be non-null.
        return "SaveStoreTargetEndpoint" + this.group + this.target.hashCode();
    }

    @Override
    public void notifySuccess(String result) {
        // Without a callback, the success result is dropped silently and the base class is not
        // notified.
        if (callback != null)
            callback.onSuccess(result);
    }
}
