/*
 * Posts one contract detail as JSON to the contract endpoint with the caller's group as a "Group"
 * header, and forwards the raw string reply to the callback when one is set, without the inherited
 * success handling. Its tag is built from the group, the customer name, the date parts and the
 * contract id.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.contract;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.contract.model.ContractDetail;
import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

import java.util.Map;

public class SaveContractActualRequest extends ApiRequest<String> {

    private String group;
    private ContractDetail params;

    public SaveContractActualRequest(String iwcGroup, ContractDetail contractDetail) {
        this.group = iwcGroup;
        this.params = contractDetail;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotContract;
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
    public void notifySuccess(String result) {
        // Without a callback the reply is discarded.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public String getRequestTag() {
        // A detail with no contract id yet adds the text "null" here, so new saves for the same
        // customer and date share a tag.
        return "SaveContractActual"
                + group
                + params.getCustomerName()
                + params.getYear()
                + params.getMonth()
                + params.getDay()
                + params.getContractId();
    }
}
