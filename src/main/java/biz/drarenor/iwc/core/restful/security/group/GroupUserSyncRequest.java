/*
 * Posts a GroupContentEntity as JSON to the group user sync endpoint, with the group named in the
 * Group header, and turns the reply into a GroupUserListEntity for the callback. The response body
 * reaches setUrl, which deserializes it before calling onSuccess. Failures go to onError
 * unchanged.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupContentEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUserListEntity;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class GroupUserSyncRequest extends ApiRequest {

    private ServiceRequest.ServiceCallback<GroupUserListEntity> callback;
    /**
     * This is the payload sent as the request body, and getBody serializes it again on each call.
     */
    private GroupContentEntity note;
    private String groupName;

    public GroupUserSyncRequest(ServiceRequest.ServiceCallback<GroupUserListEntity> callback, GroupContentEntity entity, String groupName) {
        this.callback = callback;
        this.note = entity;
        this.groupName = groupName;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", groupName);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.GROUP_USER_SYNC_URL;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(note);
    }

    @Override
    public void setUrl(String url) {
        // Parsing happens on delivery, so the callback is handed the typed user list rather than
        // raw text.
        callback.onSuccess(JsonUtils.fromJson(url, GroupUserListEntity.class));
    }

    @Override
    public void notifyError(ServiceException error) {
        callback.onError(error);
    }
}
