/*
 * Reads the permissions of one role in one group. It sends a GET to the role-permission URL with
 * the role id appended as a path segment, and names the group in a Group header. The response is
 * parsed as a PermissionList through getResultType, and delivery is left to the inherited
 * ApiRequest methods.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.PermissionList;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GetGroupRolePermissionsListEndpoint extends ApiRequest<PermissionList>{

    private String groupUuid;
    private String roleId;

    public GetGroupRolePermissionsListEndpoint(String groupUuid, String roleId) {
        this.groupUuid = groupUuid;
        this.roleId = roleId;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", groupUuid);
        return headers;
    }

    @Override
    public String getUrl() {
        // For example, roleId "3" gives groupRolePermission followed by "/3"; a null roleId puts
        // "/null" in the path.
        return ApiEndpoints.groupRolePermission + "/" + roleId;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getRequestTag() {
        // The ids are joined with no separator, so group "g1" and role "3" give
        // "GetGroupRolePermissionsListg13".
        return "GetGroupRolePermissionsList"+ groupUuid+roleId;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<PermissionList>() {}.getType();
    }

    @Override
    public String getBody() {
        return null;
    }
}
