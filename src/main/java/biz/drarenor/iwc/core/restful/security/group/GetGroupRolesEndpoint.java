/*
 * Lists the roles of one group with a bodyless GET to the group role endpoint, scoped by a Group
 * header. It extends ApiRequest without a type argument and parses the response string into a
 * RoleList itself. The parsed list and any error both go to the callback held here.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleList;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class GetGroupRolesEndpoint extends ApiRequest{

    /**
     * Called directly on both success and error without a null check, so it must be provided.
     */
    private ServiceRequest.ServiceCallback<RoleList> callback;
    private String groupUuid;

    public GetGroupRolesEndpoint(ServiceRequest.ServiceCallback<RoleList> callback, String groupUuid) {
        this.callback = callback;
        this.groupUuid = groupUuid;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // The group is named only in this header, because the role URL has no id in it.
        headers.put("Group", groupUuid);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.groupRole;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public void notifySuccess(String result) {
        // A body that is not valid JSON makes fromJson throw here, before onSuccess runs.
        callback.onSuccess(gson.fromJson(result, RoleList.class));
    }

    @Override
    public void notifyError(ServiceException exception) {
        callback.onError(exception);
    }

    @Override
    public String getBody() {
        return null;
    }
}
