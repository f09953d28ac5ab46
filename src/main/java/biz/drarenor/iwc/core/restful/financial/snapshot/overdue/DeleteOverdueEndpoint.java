/*
 * Builds a DELETE request that removes one overdue entry: the entry's key becomes the last path
 * segment of the overdue endpoint URL, the group goes in a "Group" header, and the body is empty.
 * A successful response string is passed straight to the callback when one is set.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.overdue;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class DeleteOverdueEndpoint extends ApiRequest {
    private String group;
    private String key;

    public DeleteOverdueEndpoint(String group, String key) {
        this.group = group;
        this.key = key;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public void notifySuccess(String result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotOverdue + "/" + key;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.DELETE;
    }

    @Override
    public String getRequestTag() {
        // Group and key are joined with no separator, so each group and key pair gets its own tag.
        return "DeleteOverdueEndpoint" + group + key;
    }

    @Override
    public String getBody() {
        return "";
    }
}
