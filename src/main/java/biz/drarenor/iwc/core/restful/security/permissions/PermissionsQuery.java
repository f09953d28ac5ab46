/*
 * Fetches permission data with a GET to the permission endpoint, optionally scoped by a Group
 * header, and delivers it as a parsed PermissionsResponse. The response body arrives in setUrl,
 * where Gson maps it straight onto PermissionsResponse. Errors reaching onError go to the same
 * responseCallback, which is held here rather than in the base class.
 */
package biz.drarenor.iwc.core.restful.security.permissions;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.permissions.permissiondata.PermissionsResponse;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

import java.util.Map;

public class PermissionsQuery extends ApiRequest {

    private String group;
    private ServiceCallback<PermissionsResponse> responseCallback;

    public PermissionsQuery(String group, ServiceCallback<PermissionsResponse> responseCallback) {
        this.group = group;
        this.responseCallback = responseCallback;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Starts from the base class headers and adds Group only when StringUtils.isEmpty reports
        // the group as non-empty. An empty group leaves the base headers unchanged.
        Map<String, String> headers = super.getHeaders();
        if (!StringUtils.isEmpty(group))
            headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.permission;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public void setUrl(String url) {
        responseCallback.onSuccess(gson.fromJson(url, PermissionsResponse.class));
    }

    @Override
    public void onError(ServiceException e) {
        responseCallback.onError(e);
    }

    @Override
    public String getBody() {
        return null;
    }

}
