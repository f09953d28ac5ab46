/*
 * Fetches one group's details with a bodyless GET to the group info endpoint, scoped by a Group
 * header. It extends ApiRequest without a type argument and parses the response string into a
 * GroupEntity itself. The parsed entity and any error go to the callback held here.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class GetGroupUserListEndpoint extends ApiRequest{
    private String groupUuid;
    /**
     * Called directly in notifySuccess and notifyError, so a null callback would throw there.
     */
    private ServiceRequest.ServiceCallback<GroupEntity> callback;

    public GetGroupUserListEndpoint(String groupUuid, ServiceRequest.ServiceCallback<GroupEntity> callback) {
        this.groupUuid = groupUuid;
        this.callback = callback;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Sends the group uuid alongside whatever headers the base class provides.
        headers.put("Group", groupUuid);
        return headers;
    }

    @Override
    public void notifyError(ServiceException error) {
        callback.onError(error);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.groupInfo;
    }

    @Override
    public void notifySuccess(String response) {
        // The parsing is done here; a body that is not valid JSON makes fromJson throw before
        // onSuccess runs.
        callback.onSuccess(gson.fromJson(response, GroupEntity.class));
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getBody() {
        return null;
    }
}
