/*
 * Posts a RoleMenuPermissionEntity as JSON to the endpoint that sets a role's menu permissions,
 * with the group name in the Group header. The class is typed ApiRequest<String>. notifySuccess
 * forwards the result to setUrl, which passes it to the inherited callback when one is set. The
 * request tag joins a fixed prefix, the group name and the role id.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleMenuPermissionEntity;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class SetGroupMenuPermissionRequest extends ApiRequest<String> {

    private String groupName;

    private RoleMenuPermissionEntity permissions;

    public SetGroupMenuPermissionRequest(String groupName, RoleMenuPermissionEntity permissions) {
        this.groupName = groupName;
        this.permissions = permissions;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", groupName);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.SET_GROUP_MENU_PERMISSION_URL;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(permissions);
    }

    @Override
    public String getRequestTag() {
        // Group "Ops" with role id "r1" gives "SetGroupMenuPermissionOpsr1", and a null role id
        // appends the text "null".
        return "SetGroupMenuPermission" + groupName + permissions.getRoleId();
    }

    /**
     * A response body goes to setUrl, like the runners' own.
     */
    @Override
    public void notifySuccess(String result) {
        setUrl(result);
    }

    @Override
    public void setUrl(String url) {
        // Without a callback the result is discarded.
        if (callback != null) {
            callback.onSuccess(url);
        }
    }
}
