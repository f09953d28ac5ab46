/*
 * Posts a snapshot filter as JSON to the contract target endpoint with the caller's group as a
 * "Group" header, and hands the string reply to the callback when one is set. It matches the
 * collection target request except for the endpoint and the tag prefix.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.contract;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotFilter;
import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

import java.util.Map;

public class SaveContractTargetRequest extends ApiRequest {

    private SnapshotFilter params;
    private String group;

    public SaveContractTargetRequest(String iwcGroup, SnapshotFilter snapshotFilter) {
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
        return ApiEndpoints.snapshotContractTarget;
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
        // The filter enters the tag only through its hashCode, so filters that hash alike share a
        // tag.
        return "SaveContractTargetEndpoint"
                + group
                + params.hashCode();
    }

    @Override
    public void notifySuccess(String result) {
        // The base notifySuccess is not called here.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
