/*
 * Builds a POST request that sends an InviteRequest as JSON to the group info update endpoint,
 * with the group named in a Group header. ApiRequest supplies the remaining headers. The response
 * body arrives through setUrl, is parsed into an EmptyPayload and handed to the callback's
 * onSuccess, while failures go to onError.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.EmptyPayload;
import biz.drarenor.iwc.core.restful.security.group.entity.InviteRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class GroupInfoUpdateRequest extends ApiRequest {

    private ServiceRequest.ServiceCallback<EmptyPayload> callback;
    private InviteRequest groupEntity;
    private String groupName;

    public GroupInfoUpdateRequest(ServiceRequest.ServiceCallback<EmptyPayload> callback, InviteRequest entity, String groupName) {
        this.callback = callback;
        this.groupEntity = entity;
        this.groupName = groupName;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Puts the group name into the header map built by ApiRequest; Map.put replaces any value
        // already stored under the Group key.
        headers.put("Group", groupName);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.GROUP_INFO_UPDATE_URL;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(groupEntity);
    }

    @Override
    public void setUrl(String url) {
        // The argument is the response body, not a URL, and it is deserialized before the callback
        // sees it.
        callback.onSuccess(JsonUtils.fromJson(url, EmptyPayload.class));
    }

    @Override
    public void notifyError(ServiceException error) {
        callback.onError(error);
    }
}
