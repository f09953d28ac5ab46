/*
 * Creates a role within one group. The RoleEntity goes as a JSON POST body to the group role
 * endpoint, and the target group travels in a Group header. The response string goes unparsed to
 * the inherited callback.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleEntity;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class CreateGroupRoleEndpoint extends ApiRequest<String>{
    private String groupUuid;
    private RoleEntity role;

    public CreateGroupRoleEndpoint(String groupUuid, RoleEntity role) {
        this.groupUuid = groupUuid;
        this.role = role;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Adds the group uuid to the headers the base class supplies.
        headers.put("Group", groupUuid);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.groupRole;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(role);
    }

    @Override
    public String getRequestTag() {
        // The tag is the prefix plus the uuid, so group "g7" gives "CreateGroupRoleg7", and all
        // role creations for one group share that tag.
        return "CreateGroupRole" + groupUuid;
    }

    @Override
    public void notifySuccess(String result) {
        // The inherited callback may be unset; in that case the result is dropped without notice.
        if(callback!=null) callback.onSuccess(result);
    }
}
