/*
 * Fetches the release version of one statement with a GET whose URL ends in the statement id,
 * optionally scoped by a Group header. The reply is parsed into ReleaseVersion and passed to the
 * callback's onSuccess, while errors reach onError.
 */
package biz.drarenor.iwc.core.restful.financial.statement;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.statement.model.ReleaseVersion;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class ReleaseVersionRequest extends ApiRequest {
    private String statementId;
    private String group;
    private ServiceRequest.ServiceCallback<ReleaseVersion> callback;

    public ReleaseVersionRequest(String group, String statementId, ServiceRequest.ServiceCallback<ReleaseVersion> callback) {
        this.statementId = statementId;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map returned by the base class is changed in place, so it must be mutable; Group is
        // added only when StringUtils.isEmpty reports that group has content.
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
        // The id is appended with no separator added here, and a null id appends the text "null".
        return ApiEndpoints.dupontTrialList + statementId;
    }

    @Override
    public void onResponse(String rawData) {
        callback.onSuccess(gson.fromJson(rawData, ReleaseVersion.class));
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
