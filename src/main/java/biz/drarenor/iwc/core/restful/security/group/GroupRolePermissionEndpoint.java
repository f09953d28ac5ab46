/*
 * POSTs a GroupInfoEntity as JSON to the group info endpoint for one group, which is named in a
 * Group header. It extends ApiRequest without a type argument and keeps its own String callback.
 * The response string is passed to that callback unparsed, and errors go to the same callback.
 */
package biz.drarenor.iwc.core.restful.security.group;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupInfoEntity;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class GroupRolePermissionEndpoint extends ApiRequest {

    private String groupUuid;
    /**
     * Serialized as the whole request body by getBody.
     */
    private GroupInfoEntity groupInfo;
    /**
     * Called directly without a null check on both success and error, so it must be provided.
     */
    private ServiceRequest.ServiceCallback<String> callback;

    public GroupRolePermissionEndpoint(String groupUuid,
                                       GroupInfoEntity groupInfo,
                                       ServiceRequest.ServiceCallback<String> callback) {
        this.groupUuid = groupUuid;
        this.groupInfo = groupInfo;
        this.callback = callback;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // The group is named in this header, while the body carries the GroupInfoEntity.
        headers.put("Group", groupUuid);
        return headers;
    }

    @Override
    public void notifyError(ServiceException exception) {
        callback.onError(exception);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.groupInfo;
    }

    @Override
    public void notifySuccess(String result) {
        // No parsing takes place, so the caller receives the raw response text.
        callback.onSuccess(result);
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(groupInfo);
    }
}
