/*
 * Reads the permission list for one menu within one group. It sends a GET to the group menu URL
 * with the menu id appended as a path segment, and names the group in a Group header. The result
 * is parsed as a GroupMenuPermissionListEntity through getResultType, and delivery is left to the
 * inherited methods.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMenuPermissionListEntity;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GetGroupMenuPermissionListEndpoint extends ApiRequest<GroupMenuPermissionListEntity>{

    private String groupUuid;
    private String menuId;

    public GetGroupMenuPermissionListEndpoint(String groupUuid, String menuId) {
        this.groupUuid = groupUuid;
        this.menuId = menuId;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", groupUuid);
        return headers;
    }

    @Override
    public String getUrl() {
        // For example, menuId "5" gives groupMenu followed by "/5"; a null menuId puts "/null" in
        // the path.
        return ApiEndpoints.groupMenu + "/" + menuId;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<GroupMenuPermissionListEntity>() {}.getType();
    }

    @Override
    public String getRequestTag() {
        // Both ids are joined with no separator, so group "g1" and menu "5" give
        // "GetGroupMenuPermissionListEndpointg15".
        return "GetGroupMenuPermissionListEndpoint" + groupUuid + menuId;
    }

    /**
     * A GET carries no body, so null is returned.
     */
    @Override
    public String getBody() {
        return null;
    }
}
