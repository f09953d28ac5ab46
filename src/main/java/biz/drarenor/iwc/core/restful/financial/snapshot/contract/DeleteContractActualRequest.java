/*
 * Sends a DELETE with no body to the contract endpoint, with the contract id appended as a path
 * segment and the caller's group as a "Group" header. The string reply goes to the callback when
 * one is set.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.contract;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

import java.util.Map;

public class DeleteContractActualRequest extends ApiRequest<String> {

    private String group;
    private String contractId;

    public DeleteContractActualRequest(String iwcGroup, String contractId) {
        this.group = iwcGroup;
        this.contractId = contractId;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl() {
        // String concatenation turns a null contractId into the text "null" in the path.
        return ApiEndpoints.snapshotContract + "/" + contractId;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.DELETE;
    }

    @Override
    public String getBody() {
        // No body is sent; the id in the URL selects what is removed.
        return null;
    }

    @Override
    public void notifySuccess(String result) {
        // Skips the base notifySuccess; without a callback the reply is dropped.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public String getRequestTag() {
        return "DeleteContractActual" + group + contractId;
    }
}
