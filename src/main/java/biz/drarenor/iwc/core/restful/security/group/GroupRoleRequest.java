/*
 * Posts an InviteByEmail entity as JSON to the group role endpoint under a Group header. The class
 * declares no callback of its own, so success is reported through the inherited callback field.
 * The request tag combines the group name with the entity's hash code.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.InviteByEmail;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class GroupRoleRequest extends ApiRequest {

    private String groupName;

    private InviteByEmail roleEntity;

    public GroupRoleRequest(String groupName, InviteByEmail entity) {
        this.groupName = groupName;
        this.roleEntity = entity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", groupName);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.GROUP_ROLE_URL;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(roleEntity);
    }

    @Override
    public void setUrl(String url) {
        // The inherited callback may be unset, and in that case the result is dropped.
        if (callback != null) {
            callback.onSuccess(url);
        }
    }

    @Override
    public String getRequestTag() {
        // The name and hash are concatenated: group "Sales" with hash 42 gives "Sales42", so two
        // requests whose entities hash alike share a tag.
        return groupName + roleEntity.hashCode();
    }
}
