/*
 * Loads one statement by item id with a GET, optionally scoped by a Group header, and passes the
 * reply parsed as IncomeStatementResponse to the callback. Failures go to onError instead, and no
 * body is sent.
 */
package biz.drarenor.iwc.core.restful.financial.statement;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.statement.model.IncomeStatementResponse;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class StatementGetRequest extends ApiRequest {
    private String group;
    private String itemId;
    private ServiceRequest.ServiceCallback<IncomeStatementResponse> callback;

    public StatementGetRequest(String group, String itemId, ServiceRequest.ServiceCallback<IncomeStatementResponse> callback) {
        this.group = group;
        this.itemId = itemId;
        this.callback = callback;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Adds Group to the inherited, mutable header map only when StringUtils.isEmpty reports a
        // non-empty group.
        Map<String, String> result = super.getHeaders();
        if (!StringUtils.isEmpty(group)) result.put("Group", group);
        return result;
    }

    @Override
    public void notifyError(ServiceException error) {
        callback.onError(error);
    }

    @Override
    public String getUrl() {
        // The item id is joined directly to the endpoint text; a null id yields the text "null".
        return ApiEndpoints.dupontTrial + itemId;
    }

    @Override
    public void onResponse(String rawData) {
        // A Gson parse exception escapes this method before onSuccess runs.
        callback.onSuccess(gson.fromJson(rawData, IncomeStatementResponse.class));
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
