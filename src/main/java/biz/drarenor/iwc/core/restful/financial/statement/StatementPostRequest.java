/*
 * Posts a StatementQuery as JSON to the statement endpoint, optionally scoped by a Group header,
 * and passes the reply parsed as IncomeStatementResponse to the callback. It shares its response
 * type and header rule with the GET variant; only the URL, method and body differ.
 */
package biz.drarenor.iwc.core.restful.financial.statement;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.statement.model.IncomeStatementResponse;
import biz.drarenor.iwc.core.restful.financial.statement.model.StatementQuery;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class StatementPostRequest extends ApiRequest {
    private String group;
    private StatementQuery query;
    private ServiceRequest.ServiceCallback<IncomeStatementResponse> callback;

    public StatementPostRequest(String group, StatementQuery query, ServiceRequest.ServiceCallback<IncomeStatementResponse> callback) {
        this.group = group;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The base header map is modified in place; the Group entry is skipped when
        // StringUtils.isEmpty says group is empty.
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
        return ApiEndpoints.dupontStatement;
    }

    @Override
    public void onResponse(String rawData) {
        callback.onSuccess(gson.fromJson(rawData, IncomeStatementResponse.class));
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // The body is the query's JSON using its @SerializedName keys, such as balanceIdList and
        // incomeIdList.
        return gson.toJson(query);
    }
}
