/*
 * POSTs a UserRoleAssignEntity as JSON to the group user endpoint, scoped by a Group header. The
 * response string is parsed into a PermissionList and handed to the callback held here, and errors
 * go to the same callback. The class extends ApiRequest without a type argument, so parsing is
 * done locally rather than through getResultType.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.PermissionList;
import biz.drarenor.iwc.core.restful.security.group.entity.UserRoleAssignEntity;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class UpdateGroupRolePermissionEndpoint extends ApiRequest {

    /**
     * Called directly with no null check on both paths, so it must not be null.
     */
    private ServiceRequest.ServiceCallback<PermissionList> callback;
    private UserRoleAssignEntity userRoleAssign;
    private String groupUuid;

    public UpdateGroupRolePermissionEndpoint(ServiceRequest.ServiceCallback<PermissionList> callback,
                                             UserRoleAssignEntity userRoleAssign,
                                             String groupUuid) {
        this.callback = callback;
        this.userRoleAssign = userRoleAssign;
        this.groupUuid = groupUuid;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", groupUuid);
        // The group is identified only by this header, since the URL carries no group id.
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.groupUser;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // The assignment entity is the entire POST body.
        return gson.toJson(userRoleAssign);
    }

    @Override
    public void notifySuccess(String response) {
        // A response that is not valid JSON makes fromJson throw here, before onSuccess is called.
        callback.onSuccess(gson.fromJson(response, PermissionList.class));
    }

    @Override
    public void notifyError(ServiceException error) {
        callback.onError(error);
    }
}
